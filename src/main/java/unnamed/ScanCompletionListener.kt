/*
 * Each media-scan callback bumps a counter shared through an IntRef; the callback that makes it
 * equal the path count, such as the third of three, touches the file's modified time and refreshes
 * the image view model.
 */
package unnamed

import android.media.MediaScannerConnection
import android.net.Uri
import java.io.File
import kotlin.jvm.internal.Ref

class ScanCompletionListener(private val scanCount: Ref.IntRef, private val paths:
            ArrayList<String>, private val file: File, private val owner: PhotoAlbumFragment) :
            MediaScannerConnection.OnScanCompletedListener {

    override fun onScanCompleted(path: String?, uri: Uri?) {
        if (++scanCount.element == paths.size) {
            file.setLastModified(System.currentTimeMillis())
            owner.mImageActivity.viewModel.refreshData()
        }
    }
}
