/*
 * Deletes the given paths through the hosting SafeActivity and enqueues DeleteDoneAction for the
 * file list only when the delete succeeds. It then asks the media scanner to rescan the same
 * paths.
 */
package unnamed

import unnamed.FileHelpers.enqueueWork
import android.media.MediaScannerConnection
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.FileInfo
import com.dorvetor.filemanager.screen.secure.secureScreen.SafeActivity

class ScanFilesAction(
    val fragment: SafeFolderFragment,
    val paths: ArrayList<String>,
    val files: List<FileInfo>
) {

    operator fun invoke(): Unit = with(fragment) {
        (activity as? SafeActivity)?.deleteFilesWithCallback(paths,
            { isSuccessful, _, _ ->
                if (isSuccessful) {
                    enqueueWork(DeleteDoneAction(fragment, files))
                }
            })
        // This scan is requested outside the callback, so it is issued whether or not the delete
        // succeeded, even when the activity is not a SafeActivity.
        MediaScannerConnection.scanFile(MainApplication.instance?.applicationContext,
            paths.toTypedArray(),
            null, null)
    }
}
