/*
 * In selection mode, opens a rename dialog for the first selected item only, prefilled with its
 * name, and passes the result to RenameAction2. Nothing happens when the selection is empty, the
 * adapter is missing or the fragment has no context.
 */
package unnamed

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.DialogUtils

class RenameItemDialogAction(private val fragment: DocumentFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.adapter?.selectionMode == true) {
            // A missing adapter falls back to an empty list, which skips the dialog.
            val selectedItems = fragment.adapter?.getSelectedItems() ?: listOf<ApkDocItem>().toMutableList()
            if (selectedItems.isNotEmpty()) {
                val item = selectedItems[0]
                fragment.context?.let {
                    DialogUtils.showDialogRename(
                        it,
                        fragment.getString(R.string.rename_header),
                        item.name ?: "",
                        null,
                        true,
                        RenameAction2(it, item, fragment)
                    )
                }
            }
        }
    }
}
