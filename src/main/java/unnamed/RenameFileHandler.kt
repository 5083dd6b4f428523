/*
 * Renames the path dirPath to newName inside the same parent folder for a VideoAlbumFragment and
 * reports the result as (success, message). The steps run in a fixed order: SD-card permission
 * check, check that the target is free, rename through Operations, then rescanning and UI updates.
 * Below API 29, the folder's files are listed before the rename so RenameMediaScanTask can rescan
 * them. From API 29 on, MediaScannerConnection scans both the old and the new path.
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
import kotlin.jvm.internal.Ref

/**
 * Renames a file and updates the media scanner.
 */
class RenameFileHandler(
    private val context: Context,
    private val dirPath: String,
    private val fragment: VideoAlbumFragment
) : (String, (Boolean, String) -> Unit) -> Unit {
    override fun invoke(newName: String, callback: (Boolean, String) -> Unit) {
        val ops = Operations
        val files = arrayListOf(dirPath)
        
        // When the permission dialog is needed, it shows a message and returns without ever
        // calling the callback.
        if (ops.checkShowPermissionDialog(context, files)) {
            fragment.showMessage("SD card")
            return
        }
        
        // Target paths are built as basePath + newName, and this concatenation adds no separator
        // between the two parts.
        val basePath = PathUtils.getParentPath(dirPath)
        val sdkVersion = Build.VERSION.SDK_INT
        val videoPaths = ArrayList<String>()
        
        // The listing has to happen now, while the files still sit under the old dirPath.
        if (sdkVersion < 29) {
            val dir = File(dirPath)
            if (dir.exists() && dir.isDirectory && dir.canRead()) {
                videoPaths.addAll(FilesUtils.getFileInFolder(dir))
            }
        }
        
        // A taken name aborts before anything on disk changes.
        if (PathUtils.exists(basePath + newName)) {
            callback(false, fragment.getString(R.string.file_name_exist))
            return
        }
        
        val success = ops.rename(dirPath, basePath + newName, context)
        if (!success) {
            callback(false, fragment.getString(R.string.rename_failse))
            return
        }
        
        val newFilePath = basePath + newName
        val newFile = File(newFilePath)
        Log.e("onClickApp", "New file: $newFilePath")
        
        // This work is queued before the scans start, and every branch below runs it.
        FileHelpers.enqueueWork(SettingsToggleLambda(fragment))
        
        // Each branch gets its own fresh IntRef scan counter, which it shares with the task or
        // listener it starts.
        if (sdkVersion < 29) {
            val scanned = Ref.IntRef()
            FileHelpers.enqueueSuspendWork(
                RenameMediaScanTask(newFile, dirPath, newFilePath, videoPaths, scanned, fragment)
            )
        } else {
            val scanned = Ref.IntRef()
            val appContext = MainApplication.instance?.applicationContext
            MediaScannerConnection.scanFile(
                appContext,
                arrayOf(dirPath, newFilePath),
                null,
                MediaScanListener(scanned, newFilePath, newFile, fragment)
            )
        }
        
        // Success is reported as soon as the scans are scheduled, without waiting for them to
        // finish.
        callback(true, "")
        fragment.setListPadding(false)
        fragment.finishActionMode()
        
        fragment.binding?.root?.let { root ->
            val snackbar = SnackbarBuilder(root)
            snackbar.message = fragment.getString(R.string.rename_success)
            snackbar.show()
        }
    }
}
