/*
 * Asks MainActivity to delete the given paths and queues ApplySearchResultsAction for the items
 * only when the delete reports success. The media scan of the same paths starts right after the
 * delete request rather than in its callback. It runs even when the fragment's activity is not a
 * MainActivity, in which case nothing is deleted.
 */
package unnamed

import android.media.MediaScannerConnection
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.main.MainActivity

class MediaScanTask2(private val mFragment: SearchFragment,
                     private val mFilePaths: ArrayList<String>,
                     private val mItems: List<ApkDocItem>) {

    fun run() {
        val activity = mFragment.activity
        if (activity is MainActivity) {
            activity.deleteFilesWithCallback(mFilePaths) { success, successCount, name ->
                if (success) {
                    FileHelpers.enqueueWork(ApplySearchResultsAction(mFragment, mItems))
                }
            }
        }
        MediaScannerConnection.scanFile(MainApplication.instance?.applicationContext, mFilePaths.toTypedArray(), null, null)
    }
}
