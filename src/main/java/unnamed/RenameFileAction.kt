/*
 * Renames the file or folder at info.filePath to newName inside the same parent directory and
 * reports the outcome through callbackCheck. Success is reported as true with an empty message,
 * failure as false with a localized message. The flow checks storage permission first, then
 * rejects names that already exist, and then calls Operations.rename. After that it rescans media
 * and swaps the new FileInfo into the adapter, favourites and pin lists in place. Finally it
 * returns the fragment to NORMAL mode and shows a snackbar.
 */
package unnamed

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Build
import android.util.Log
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.FileInfo
import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.FilesUtils
import com.dorvetor.filemanager.utils.P7zipUtils
import com.dorvetor.filemanager.utils.sdUtils.Operations
import java.io.File

class RenameFileAction(
    val context: Context,
    val fragment: StorageFragment,
    val info: FileInfo
) : (String, (Boolean, String) -> Unit) -> Unit {

    override fun invoke(newName: String, callbackCheck: (Boolean, String) -> Unit) {
        // Returns without calling callbackCheck, so the caller gets no result when the permission
        // dialog is needed; the rename runs again once access is granted.
        if (Operations.checkShowPermissionDialog(context, arrayListOf(fragment.mViewModel.currentPath))) {
            fragment.askAccess { invoke(newName, callbackCheck) }
            return
        }
        // The target path is parentPath followed directly by newName, with no separator inserted
        // between them.
        val parentPath = PathUtils.getParentPath(info.filePath)
        val sdk = Build.VERSION.SDK_INT
        val renameFolder = ArrayList<String>()

        // Below Android 10 the folder's contents are listed before renaming, because the old path
        // no longer exists afterwards. The list is handed to the scan task.
        if (sdk < Build.VERSION_CODES.Q) {
            val oldFolder = File(info.filePath.orEmpty())
            if (oldFolder.exists() && oldFolder.isDirectory && oldFolder.canRead()) {
                renameFolder.addAll(FilesUtils.getFileInFolder(oldFolder))
            }
        }

        // An existing target makes the call fail with file_name_exist, and no rename is attempted.
        if (PathUtils.exists(parentPath + newName)) {
            callbackCheck(false, fragment.getString(R.string.file_name_exist))
            return
        }

        if (Operations.rename(info.filePath.orEmpty(), parentPath + newName, context)) {
            val newPath = parentPath + newName
            Log.e("onClickApp", "New file: $newPath")

            val pair = File(newPath)
            // Below Q, a queued task scans using the old info and the pre-rename listing. On Q and
            // above, both the old and new paths are scanned, so the index can drop one and add the
            // other.
            if (sdk < Build.VERSION_CODES.Q) {
                FileHelpers.enqueueSuspendWork(FileScanTaskWithInfo(pair, info, newPath, renameFolder))
            } else {
                MediaScannerConnection.scanFile(MainApplication.instance?.applicationContext, arrayOf(info.filePath, newPath), null, null)
            }

            // If no FileInfo can be built for the new path, all list updates are skipped, yet
            // success is still reported and the snackbar still shows.
            val rename = P7zipUtils.getFileInfoFromPath(newPath, true)
            if (rename != null) {
                pair.setLastModified(System.currentTimeMillis())
                fragment.adapter?.let { adapter ->
                    val path = this.info.filePath.orEmpty()

                    // The last entry with the old path is the one replaced
                    adapter.fileList.withIndex().findLast { it.value.filePath == path }?.let {
                        adapter.fileList[it.index] = rename
                        adapter.notifyItemChanged(it.index)
                    }

                    // allFileList gets the same last-match replacement, but only the fileList
                    // entry receives a per-item notification.
                    adapter.allFileList.withIndex().findLast { it.value.filePath == path }?.let {
                        adapter.allFileList[it.index] = rename
                    }

                    adapter.selectionMode = false
                    // Selection mode is cleared, then rows 0 to allFileList.size are refreshed so
                    // any selection marks disappear.
                    adapter.notifyItemRangeChanged(0, adapter.allFileList.size)
                }

                // The pin flag is copied over because the new FileInfo is built from the path
                // alone.
                if (info.isPin) {
                    rename.isPin = true
                }

                // Favourites keep their order because the entry is removed and reinserted at the
                // same index. Only the first match is replaced, and an index of -1 changes
                // nothing.
                fragment.mViewModel.let { viewModel ->
                    viewModel.favourites.value?.indexOfFirst { it.filePath == info.filePath }?.let {
                        if (it >= 0) {
                            viewModel.favourites.value?.removeAt(it)
                            viewModel.favourites.value?.add(it, rename)
                        }
                    }

                    // The pin list follows the same same-index replacement, and nothing changes
                    // when app or managerModel is null.
                    viewModel.app?.managerModel?.listPin?.indexOfFirst { it.filePath == info.filePath }?.let {
                        if (it >= 0) {
                            viewModel.app?.managerModel?.listPin?.removeAt(it)
                            viewModel.app?.managerModel?.listPin?.add(it, rename)
                        }
                    }
                }
            }

            // Success is reported before the mode switch and the snackbar.
            callbackCheck(true, "")
            fragment.setMode(BaseEditFragment.EditMode.NORMAL)

            (fragment.binding as StorageBinding?)?.root?.let {
                SnackbarBuilder(it).apply {
                    message = fragment.getString(R.string.rename_success)
                }.show()
            }

        } else {
            callbackCheck(false, fragment.getString(R.string.rename_failse))
        }
    }
}
