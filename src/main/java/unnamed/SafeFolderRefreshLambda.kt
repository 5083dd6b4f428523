/*
 * Removes items from the recent-files adapter and its view model, resets editing, and then shows a
 * safe folder notice. Selected items take priority. The captured list is removed only when nothing
 * is selected, and both stores always lose the same items.
 */
package unnamed

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.DialogUtils

class SafeFolderRefreshLambda(
        private val owner: RecentFilesFragment,
        private val items: ArrayList<ApkDocItem>,
    ) : () -> Unit {
        override fun invoke() {
            val count = owner.adapter?.getSelectedItems()?.size ?: 0
            if (count > 0) {
                val selectItems = owner.adapter?.getSelectedItems()
                if (selectItems != null) {
                    owner.adapter?.removeItems(selectItems)
                }
                if (selectItems != null) {
                    owner.viewModel.removeItems(selectItems)
                }

            } else {
                owner.adapter?.removeItems(items)
                owner.viewModel.removeItems(items)
            }

            // A null adapter makes isEmpty false, so the content layout is shown.
            val isEmpty = owner.adapter?.filteredItems?.size == 0
            if (isEmpty) {
                (owner.contentBinding as BindingHolder2?)?.contentLayout?.hide()
            } else (owner.contentBinding as BindingHolder2?)?.contentLayout?.show()

            // Leaves edit mode by resetting padding, mode and adapter selection before the dialog
            // appears.
            owner.setBottomPadding(false)
            owner.setMode(BaseEditFragment.EditMode.NORMAL)
            owner.adapter?.setSelectionMode(false)
            // The dialog needs an attached fragment, because getString throws on a detached one,
            // and it also needs a root layout in the binding.
            if (owner.context != null) {
                (owner.contentBinding as BindingHolder2?)?.let { binding ->
                    binding.rootLayout?.let { layout ->
                        DialogUtils.showDialogNotiSafe(
                            layout.context,
                            owner.getString(R.string.safe_folder),
                            owner.getString(R.string.safe_message),
                            owner.getString(R.string.safe_message_btn),
                            SafeFunctionAction(owner)
                        )
                    }
                }
            }
        }
    }
