package unnamed

import android.media.MediaScannerConnection
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.main.MainActivity

/**
 * Deletes the selected recent files; once the delete succeeds they leave the list. The media
 * store is asked to rescan the paths so it drops them too.
 */
class SdCardPermissionWork(
    private val fragment: RecentFilesFragment,
    private val paths: ArrayList<String>,
    private val items: List<ApkDocItem>
) : suspend () -> Unit {
    override suspend fun invoke() {
        (fragment.activity as? MainActivity)?.deleteFilesWithCallback(paths) { success, _, _ ->
            if (success) FileHelpers.enqueueWork(FileListRefresher(fragment, items))
        }
        MediaScannerConnection.scanFile(MainApplication.instance?.applicationContext, paths.toTypedArray(), null, null)
    }
}
