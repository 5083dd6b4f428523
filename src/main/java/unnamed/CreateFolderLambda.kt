/*
 * Creates a folder with the given name inside the storage screen's current path and reports the
 * outcome through the callback. A name that already exists is rejected first.
 * PathUtils.createFolder is tried, and if it fails, Operations.mkdir is tried on the same path. On
 * either success the media scanner is asked to index the new path, the callback gets true with an
 * empty message, navigateTo(null) is called and a success toast is shown. If both fail, the
 * callback gets false with a localized message.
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

class CreateFolderLambda(val fragment: StorageFragment) : ((String, ((check: Boolean, message: String) -> Unit)) -> Unit) {
    override fun invoke(newName: String, callbackCheck: (check: Boolean, message: String) -> Unit) {
        // Check folder exist
        val newPath = fragment.mViewModel.currentPath + "/$newName"
        // Example: current path /storage/x and name a give /storage/x/a; if it exists, the
        // callback gets false and nothing is created.
        if (PathUtils.exists(newPath)) {
            callbackCheck(false, fragment.getString(R.string.folder_exist))
        } else {
            val newFolderPath: String = fragment.mViewModel.currentPath + "/$newName"
            if (PathUtils.createFolder(newFolderPath)) {
                Log.e("onClickApp", "New file: $newFolderPath")
                MediaScannerConnection.scanFile(
                    MainApplication.instance?.applicationContext,
                    arrayOf(newFolderPath), null, null
                )

                callbackCheck(true, "")
                fragment.navigateTo(null)

                Toast.makeText(
                    fragment.context,
                    fragment.getString(R.string.create_folder_success),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // Reached only when createFolder returned false; the same path is retried through
                // Operations.mkdir.
                val newFile: File = File(fragment.mViewModel.currentPath + "/$newName")
                val isCheck = Operations.mkdir(newFile)
                if (isCheck) {
                    val newFolderPath: String = fragment.mViewModel.currentPath + "/$newName"
                    Log.e("onClickApp", "Operations: $newFolderPath")
                    MediaScannerConnection.scanFile(
                        MainApplication.instance?.applicationContext,
                        arrayOf(newFolderPath), null, null
                    )

                    callbackCheck(true, "")
                    fragment.navigateTo(null)

                    Toast.makeText(
                        fragment.context,
                        fragment.getString(R.string.create_folder_success),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    callbackCheck(false, fragment.getString(R.string.create_folder_false))
                }
            }
        }
    }

}
