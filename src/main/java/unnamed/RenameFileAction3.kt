/*
 * Renames one file or folder within its parent directory and reports the result to the callback as
 * a success flag and a message. If the permission check on the path returns true, it only shows a
 * message and stops. Otherwise, a name that already exists gives the exists message and a failed
 * rename gives the failure message. After a successful rename it queues a flag update and starts a
 * media rescan, using a coroutine before Q and MediaScannerConnection from Q on. It then reports
 * success, resets the padding and action mode and shows a snackbar.
 */
package unnamed

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Build
import android.util.Log
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.FilesUtils
import com.dorvetor.filemanager.utils.sdUtils.Operations
import java.io.File
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class RenameFileAction3(
    val context: Context,
    val filePath: String,
    val fragment: AudioFolderFragment
) : Lambda<Unit>(2), (String, (Boolean, String) -> Unit) -> Unit {
    override fun invoke(newName: String, callbackCheck: (Boolean, String) -> Unit) {
        if (Operations.checkShowPermissionDialog(context, arrayListOf(filePath))) {
            fragment.showMessage("SD card")
        } else {
            // The parent and the new name are joined by plain concatenation; for example,
            // "/sdcard/Music/" and "b.mp3" give "/sdcard/Music/b.mp3".
            val dir: String = PathUtils.getParentPath(filePath)
            val currentapiVersion = Build.VERSION.SDK_INT
            val fileList = ArrayList<String>()
            // Before Q, the contents of a readable folder are listed while the old paths still
            // exist, and the list is handed to the rescan.
            if (currentapiVersion < Build.VERSION_CODES.Q) {
                val file = File(filePath)
                if (file.exists() && file.isDirectory && file.canRead()) {
                    fileList.addAll(FilesUtils.getFileInFolder(file))
                }
            }
            if (PathUtils.exists(dir + newName)) {
                callbackCheck(false, fragment.getString(R.string.file_name_exist))
            } else {
                val result = Operations.rename(filePath, dir + newName, context)
                if (result) {
                    val newFileMediaPath = dir + newName
                    val fileNew = File(newFileMediaPath)
                    Log.e("onClickApp", "New file: $newFileMediaPath")
                    FileHelpers.enqueueWork(SetFlagLambda(fragment))
                    if (currentapiVersion < Build.VERSION_CODES.Q) {
                        // A new counter is created for each rename and passed to the scan code.
                        val totalFileScan = Ref.IntRef()
                        FileHelpers.enqueueSuspendWork {
                            mediaScanCoroutine(fileNew, filePath, newFileMediaPath, fileList, totalFileScan, fragment)
                        }
                    } else {
                        val totalFileScan = Ref.IntRef()
                        // Both the old and the new path are given to the scanner.
                        MediaScannerConnection.scanFile(
                            MainApplication.instance?.applicationContext,
                            arrayOf(filePath, newFileMediaPath),
                            null,
                            MediaScanCallback(totalFileScan, newFileMediaPath, fileNew, fragment)
                        )
                    }
                    // Success is reported at once, while the scanning goes on asynchronously.
                    callbackCheck(true, "")
                    fragment.setBottomPadding(false)
                    fragment.clearActionMode()
                    (fragment.binding as AudioBinding2?)?.root?.let { root ->
                        val snackbar = SnackbarBuilder(root)
                        snackbar.message = fragment.getString(R.string.rename_success)
                        snackbar.show()
                    }
                } else {
                    callbackCheck(false, fragment.getString(R.string.rename_failse))
                }
            }
        }
    }
}
