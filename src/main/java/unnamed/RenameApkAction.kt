/*
 * Renames an APK file in its folder to the name the user submits and reports the outcome through
 * the callback. On success it sets the new file's modified time, builds a replacement ApkDocItem,
 * scans both paths, and swaps the item in the adapter and in the first group of the view model's
 * grouped items. A name clash or failed rename returns false with a message.
 */
package unnamed

import android.content.Context
import android.media.MediaScannerConnection
import android.util.Log
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.sdUtils.Operations
import java.io.File

class RenameApkAction(private val context: Context, private val item: ApkDocItem, private val fragment: LargeFilesFragment) : (String, (Boolean, String) -> Unit) -> Unit {

    override fun invoke(newName: String, callbackCheck: (Boolean, String) -> Unit) {
        // When this check returns true the fragment shows a message and returns without calling
        // the callback.
        if (Operations.checkShowPermissionDialog(context, arrayListOf(item.path ?: ""))) {
            fragment.showMessage("SD card")
            return
        }
        // The new name is appended to the parent path as typed, with no extension added.
        val folderPath = PathUtils.getParentPath(item.path)
        if (PathUtils.exists(folderPath + newName)) {
            callbackCheck(false, fragment.getString(R.string.file_name_exist))
            return
        }
        val isSuccess = Operations.rename(item.path ?: "", folderPath + newName, context)
        if (isSuccess) {
            val newPath = folderPath + newName
            Log.e("onClickApp", "New file: $newPath")
            var editFile = File(newPath)
            editFile.setLastModified(System.currentTimeMillis())

            val updateItem = ApkDocItem(
                editFile.path,
                DocumentType.getTypeAll(editFile.extension),
                editFile.extension,
                editFile.name,
                editFile.path,
                editFile.lastModified(),
                null,
                editFile.length(),
                item.icon,
                false
            )
            // Both the old and new paths are scanned so the media store sees the removal and the
            // new file.
            MediaScannerConnection.scanFile(MainApplication.instance?.applicationContext, arrayOf(item.path, newPath),
                null, null)
            callbackCheck(true, "")

            fragment.setViewMode(BaseEditFragment.EditMode.NORMAL)
            fragment.adapter?.replaceItem(updateItem, item.id ?: "")

            // Only the first group is searched, matching on the old path; -1 means not found and
            // is skipped.
            val findIndex: Int? = fragment.mViewModel.groupedItems.value?.get(0)?.indexOfFirst { it.path == item.path }
            findIndex?.let {
                if (it >= 0 ) {
                    // Removing then inserting at the same index keeps the item's position in the
                    // list.
                    fragment.mViewModel.groupedItems.value?.get(0)?.removeAt(it)
                    fragment.mViewModel.groupedItems.value?.get(0)?.add(it, updateItem)
                }
            }

            (fragment.contentBinding as ContainerHolder?)?.root?.let {
                val snackbar = SnackbarBuilder(it)
                snackbar.message = fragment.getString(R.string.rename_success)
                snackbar.show()
            }
        } else {
            callbackCheck(false, fragment.getString(R.string.rename_failse))
        }
    }

}
