/*
 * Deletes the given paths through the hosting StorageActivity and enqueues DeleteDoneAction when
 * the deletion reports success. It then asks the media scanner to rescan the same paths.
 */
package unnamed

import android.media.MediaScannerConnection
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.FileInfo
import com.dorvetor.filemanager.screen.storage.StorageActivity
import com.dorvetor.filemanager.screen.storage.DeleteDoneAction
import com.dorvetor.filemanager.screen.storage.StorageFragment

suspend fun scanFiles(
    fragment: StorageFragment,
    pathList: ArrayList<String>,
    fileList: List<FileInfo>
) {
    val activity = fragment.activity
    val storageActivity = activity as? StorageActivity

    if (storageActivity != null) {
        storageActivity.deleteFilesWithCallback(pathList) { isSuccess, _, _ ->
            if (isSuccess) {
                FileHelpers.enqueueWork(DeleteDoneAction(fragment, fileList))
            }
        }
    }

    val appContext = MainApplication.instance?.applicationContext
    // The scan is requested whether or not the host is a StorageActivity, and without waiting for
    // isSuccess; passing null MIME types lets the scanner infer each file's type.
    MediaScannerConnection.scanFile(appContext, pathList.toTypedArray(), null, null)
}
