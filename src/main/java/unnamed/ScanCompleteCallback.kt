/*
 * Wraps a delete callback and forwards success, count and path to the caller's callback. On
 * success it also launches DeleteItemsAction2 through UtilsApps.launchMain and asks the media
 * scanner to rescan the paths.
 */
package unnamed

import android.media.MediaScannerConnection
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.utils.UtilsApps
import kotlin.jvm.internal.Lambda

class ScanCompleteCallback(
    @JvmField val callback: Function3<Boolean, Int, String, Unit>,
    @JvmField val paths: ArrayList<String>,
    @JvmField val fragment: BaseEditFragment<*>
) : Lambda<Unit>(3), (Boolean, Int, String) -> Unit {

    override fun invoke(success: Boolean, count: Int, path: String) {
        // The caller's callback runs first, whatever the outcome.
        callback.invoke(success, count, path)
        if (success) {
            // On success the fragment must be a DubFilesFragment, or the cast fails.
            UtilsApps.launchMain(DeleteItemsAction2(fragment as DubFilesFragment, paths))
            val application = MainApplication.instance
            // Rescanning the paths lets the media store pick up the files that changed.
            val applicationContext = application?.applicationContext
            // Let the media store pick up the changed files.
            MediaScannerConnection.scanFile(applicationContext, paths.toTypedArray(), null, null)
        }
    }
}
