/*
 * Counts media scanner completions in one shared IntRef. When the count equals the item list size,
 * it touches the file's modification time and refreshes the activity's view model.
 */
package unnamed

import android.media.MediaScannerConnection
import android.net.Uri
import java.io.File
import kotlin.jvm.internal.Ref

class VideoScanListener(
    val counter: Ref.IntRef,
    val items: ArrayList<*>,
    val file: File,
    val presenter: VideoAlbumFragment
) : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        counter.element++
        if (counter.element == items.size) {
            file.setLastModified(System.currentTimeMillis())
            presenter.videoActivity.viewModel.refreshData()
        }
    }
}
