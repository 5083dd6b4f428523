/*
 * Requests deletion of paths through the host's AnalysisActivity and has the media scanner rescan
 * them. After a successful delete, UpdateEmptyStateAction is queued with the items.
 */
package unnamed

import android.media.MediaScannerConnection
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.ApkDocItem

class MediaScanTask(
    private val host: LargeFilesFragment,
    private val paths: ArrayList<String>,
    private val items: List<ApkDocItem>
) {
    fun run() {
        (host.activity as? com.dorvetor.filemanager.screen.analysis.AnalysisActivity)
            ?.deleteFilesWithCallback(paths) { success, _, _ ->
                if (success) FileHelpers.enqueueWork(UpdateEmptyStateAction(host, items))
            }
        // The scan starts right after the delete request, without waiting for its callback. It
        // still runs when the host is not in an AnalysisActivity.
        val context = MainApplication.instance?.applicationContext
        MediaScannerConnection.scanFile(context, paths.toTypedArray(), null, null)
    }
}
