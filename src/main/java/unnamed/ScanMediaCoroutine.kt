/*
 * Asks the hosting AppActivity to delete the given paths, and when that reports granted, queues
 * DeleteDoneLambda with the fragment and items. The media scanner is told to rescan the same paths
 * straight away, without waiting for that callback. If the fragment's activity is not an
 * AppActivity, only the scan runs.
 */
package unnamed

import unnamed.FileHelpers.enqueueWork
import android.media.MediaScannerConnection
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.app.AppActivity

class ScanMediaCoroutine(
    private val fragment: ApkListFragment,
    private val paths: ArrayList<String>,
    private val items: List<ApkDocItem>
) : suspend () -> Unit {
    override suspend fun invoke() {
        val activity = fragment.activity
        val mainActivity = activity as? AppActivity
        mainActivity?.deleteFilesWithCallback(paths) { granted, _, _ ->
            if (granted) {
                enqueueWork(DeleteDoneLambda(fragment, items))
            }
        }

        MediaScannerConnection.scanFile(
            MainApplication.instance?.applicationContext,
            paths.toTypedArray(),
            null,
            null
        )
    }
}
