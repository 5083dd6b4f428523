package unnamed

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.DialogUtils

class SafeFolderAction(
    val owner: DocumentFragment,
    val items: ArrayList<ApkDocItem>
) : () -> Unit {
    /**
     * Selected items take precedence. The passed items are removed only when nothing is selected.
     */
    override fun invoke() {
        // Get selected items count
        val adapter = owner.adapter
        val selectedCount = adapter?.getSelectedItems()?.size ?: 0

        // If items are selected, use selected items; otherwise use the passed items
        if (selectedCount > 0) {
            if (adapter != null) {
                val selectedItems = adapter.getSelectedItems()
                // The same items are removed from the adapter and the view model so both stay in
                // step.
                adapter.removeItems(selectedItems)
                owner.documentViewModel.removeItems(selectedItems)
            }
        } else {
            adapter?.removeItems(items)
            owner.documentViewModel.removeItems(items)
        }

        // Check if list is empty and update UI
        val isEmpty = adapter != null && adapter.items != null && (adapter.items?.size ?: 0) == 0
        val binding = owner.contentBinding

        if (isEmpty) {
            // Show empty layout
            if (binding != null) {
                ViewUtils.show(binding.emptyView)
            }
        } else {
            // Hide empty layout
            if (binding != null) {
                ViewUtils.hide(binding.emptyView)
            }
        }

        // Reset list padding
        owner.setListPadding(false)

        // Update mode UI to NORMAL
        owner.updateModeUi(BaseEditFragment.EditMode.NORMAL)

        // Exit selection mode
        adapter?.setSelectionMode(false)

        // Show notification dialog
        val context = owner.context
        // The dialog needs an attached context and a container. Without either, it is silently
        // skipped.
        if (context != null) {
            val binding2 = owner.contentBinding
            val rootLayout = binding2?.root
            if (rootLayout != null) {
                DialogUtils.showDialogNotiSafe(
                    rootLayout.context,
                    owner.getString(R.string.safe_folder),
                    owner.getString(R.string.safe_message),
                    owner.getString(R.string.safe_message_btn),
                    SafeFunctionAction2(owner)
                )
            }
        }
    }
}
