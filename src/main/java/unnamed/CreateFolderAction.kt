/*
 * Creates a folder with the user's chosen name inside the storage fragment's current path and
 * reports the result through the callback passed in with the name. It tries PathUtils.createFolder
 * first and falls back to Operations.mkdir. On success it asks the media scanner to index the new
 * path, reports true, moves into the folder and shows a toast. If the name already exists, or both
 * attempts fail, it reports false with a message.
 */
package unnamed

import android.media.MediaScannerConnection
import android.util.Log
import android.widget.Toast
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.sdUtils.Operations
import java.io.File

class CreateFolderAction(private val fragment: StorageFragment) :
    (String, (Boolean, String) -> Unit) -> Unit {

    override fun invoke(newName: String, callbackCheck: (Boolean, String) -> Unit) {
        // The full path is rebuilt from currentPath in each branch. An existing entry stops here
        // with false and a message, before any create is tried.
        if (PathUtils.exists(fragment.mViewModel.currentPath + "/" + newName)) {
            callbackCheck(false, fragment.getString(R.string.folder_exist))
        } else if (PathUtils.createFolder(fragment.mViewModel.currentPath + "/" + newName)) {
            val path = fragment.mViewModel.currentPath + "/" + newName
            Log.e("onClickApp", "New file: $path")
            MediaScannerConnection.scanFile(
                MainApplication.instance?.applicationContext,
                arrayOf(path),
                null,
                null
            )
            // Success reports an empty message. callbackCheck runs before navigateTo, so the
            // caller gets the result before the fragment moves into the new folder.
            callbackCheck(true, "")
            fragment.navigateTo(fragment.mViewModel.currentPath + "/" + newName)
            Toast.makeText(
                fragment.context,
                fragment.getString(R.string.create_folder_success),
                Toast.LENGTH_SHORT
            ).show()
        } else if (Operations.mkdir(File(fragment.mViewModel.currentPath + "/" + newName))) {
            // Fallback for locations that need the storage-access operations
            val path = fragment.mViewModel.currentPath + "/" + newName
            Log.e("onClickApp", "Operations: $path")
            MediaScannerConnection.scanFile(
                MainApplication.instance?.applicationContext,
                arrayOf(path),
                null,
                null
            )
            callbackCheck(true, "")
            fragment.navigateTo(fragment.mViewModel.currentPath + "/" + newName)
            Toast.makeText(
                fragment.context,
                fragment.getString(R.string.create_folder_success),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // This branch runs only when both PathUtils.createFolder and Operations.mkdir return
            // false.
            callbackCheck(false, fragment.getString(R.string.create_folder_false))
        }
    }
}
