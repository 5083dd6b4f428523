/*
 * Renames the item at dirPath to newName within its parent folder and reports the result through
 * the callback. If Operations says a permission dialog is needed for the path, it only shows a
 * message and renames nothing. On releases older than Q, the folder's file list is collected
 * before the rename and handed, with the old and new paths, to a queued scan task. On Q and later,
 * the media scanner is asked directly to scan both paths. After a successful rename it queues a
 * reload, calls the callback with true, leaves selection mode and shows a snackbar.
 */
package unnamed

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Build
import android.util.Log
import android.widget.FrameLayout
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.FilesUtils
import com.dorvetor.filemanager.utils.sdUtils.Operations
import java.io.File
import kotlin.jvm.internal.Ref

class RenameFileLambda(val context: Context,
    val dirPath: String,
    val fragment: PhotoAlbumFragment
) : (String, ((check: Boolean, message: String) -> Unit)) -> Unit {
    override fun invoke(newName: String, callbackCheck: (check: Boolean, message: String) -> Unit) {
        if (Operations.checkShowPermissionDialog(context, arrayListOf(dirPath))) {
            fragment.showMessage("SD card")
        } else {
            // The parent path and the new name are later joined with no separator added, so any
            // separator has to come from getParentPath.
            val newPath: String = PathUtils.getParentPath(dirPath)
            val sdkVersion = Build.VERSION.SDK_INT
            // Listing runs before the rename, while dirPath still names the old folder; a missing,
            // non-directory or unreadable path gives an empty list.
            val filePaths = if (sdkVersion < Build.VERSION_CODES.Q) {
                val list = arrayListOf<String>()
                val dir = File(dirPath)
                if (dir.exists() && dir.isDirectory && dir.canRead()) {
                    list.addAll(FilesUtils.getFileInFolder(dir))
                }
                list
            } else arrayListOf<String>()
            if (PathUtils.exists(newPath + newName)) {
                callbackCheck(false, fragment.getString(R.string.file_name_exist))
            } else {
                val isRenamed = Operations.rename(dirPath, newPath + newName, context)
                if (isRenamed) {
                    Log.e("onClickApp", "New file: $newPath${newName}")
                    val newFilePath = "$newPath${newName}"
                    FileHelpers.enqueueWork(ReloadLambda(fragment))

                    val newFile = File(newFilePath)
                    if (sdkVersion < Build.VERSION_CODES.Q) {
                        // A fresh counter is handed to the scan task or to the completion listener
                        // below.
                        val numScanned = Ref.IntRef()
                        FileHelpers.enqueueSuspendWork(FileScanTask(newFile, dirPath, newFilePath, filePaths, numScanned,  fragment))
                    } else {
                        val numScanned = Ref.IntRef()
                        MediaScannerConnection.scanFile(
                            MainApplication.instance?.applicationContext,
                            arrayOf(dirPath, newFilePath), null,
                            ScanCompletionListener3(numScanned, newFile, fragment)
                        )
                    }

                    callbackCheck(true, "")

                    fragment.setBottomPadding(false)
                    fragment.clearSelectionMode()

                    val contentBinding = fragment.contentBinding as AlbumItemBinding?
                    if (contentBinding != null) {
                        val root: FrameLayout? = contentBinding.root
                        if (root != null) {
                            val snackBar = SnackbarBuilder(root)
                            snackBar.message = fragment.getString(R.string.rename_success)
                            snackBar.show()
                        }
                    }
                } else {
                    callbackCheck(false, fragment.getString(R.string.rename_failse))
                }
            }
        }
    }
}
