/*
 * Asks the host's ZipActivity to delete pathList and, once that reports success, queues
 * RefreshAfterDeleteAction for apkItems; if the host's activity is not a ZipActivity, no delete is
 * requested. MediaScannerConnection.scanFile is then called for the same paths without checking
 * the delete result.
 */
package unnamed

import android.media.MediaScannerConnection
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.zip.ZipActivity

class ScanFilesCoroutine2(
    private val host: ZipFilesFragment,
    private val pathList: ArrayList<String>,
    private val apkItems: List<ApkDocItem>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val context = host.activity
        val parentActivity = context as? ZipActivity

        parentActivity?.deleteFilesWithCallback(pathList) { success, _, _ ->
            if (success) {
                FileHelpers.enqueueWork(RefreshAfterDeleteAction(host, apkItems))
            }
        }

        MediaScannerConnection.scanFile(
            MainApplication.instance?.applicationContext,
            pathList.toTypedArray(),
            null,
            null,
        )
    }
}
