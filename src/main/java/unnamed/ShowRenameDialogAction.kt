/*
 * Opens the rename dialog for the first selected file on the storage screen, passing its current
 * name and a RenameFileAction that performs the rename.
 */
package unnamed

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.DialogUtils

class ShowRenameDialogAction(private val fragment: StorageFragment) : () -> Unit {
    override fun invoke() {
        if (!fragment.isClickAllowed()) return
        // Returns without a dialog when clicks are blocked, nothing is selected or the fragment
        // has no context.
        val items = fragment.adapter?.getSelectedFileInfos() ?: emptyList()
        if (items.isEmpty()) return
        val item = items[0]

        fragment.context?.let { ctx ->
            DialogUtils.showDialogRename(
                ctx,
                fragment.getString(R.string.rename_header),
                item.fileName ?: "",
                null,
                true,
                RenameFileAction(ctx, fragment, item)
            )
        }
    }
}
