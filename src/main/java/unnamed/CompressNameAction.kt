/*
 * Turns the storage list's current selection into a request to name a compressed output. It
 * gathers the selected paths, picks a starting name and opens a rename dialog whose confirm
 * action, PermissionRenameAction, gets the context, fragment and path list.
 */
package unnamed

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.FileInfo
import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.DialogUtils
import java.io.File

class CompressNameAction(
    val fragment: StorageFragment
) : () -> Unit {
    override fun invoke() {
        // Comparing with true also returns when the adapter is null.
        if (fragment.adapter?.selectionMode != true) return

        // Get selected file paths
        val selectedPaths = arrayListOf<String>()
        val items = fragment.adapter?.getSelectedFileInfos()
        if (items != null) {
            for (item in items) {
                val path = item?.filePath
                if (path != null) {
                    selectedPaths.add(path)
                } else {
                    // A null path is kept as an empty string, so the list still holds one entry
                    // for each selected item.
                    selectedPaths.add("")
                }
            }
        }

        // Get context and show rename dialog
        val context = fragment.context
        if (context == null) return

        // Determine initial name (PathUtils.getNameFromPath)
        val initialName = if (selectedPaths.size == 1) {
            PathUtils.getFileName(selectedPaths[0])
        } else {
            // With several items, or none, the name is the current folder's last segment; for
            // example, /sdcard/Docs gives Docs.
            File(fragment.mViewModel.currentPath).name ?: ""
        }

        // Show rename dialog
        val title = fragment.getString(R.string.name_compress)
        val hint = fragment.getString(R.string.compress)

        DialogUtils.showDialogRename(
            context,
            title,
            initialName,
            hint,
            false,
            PermissionRenameAction(
                context,
                fragment,
                selectedPaths
            )
        )
    }
}
