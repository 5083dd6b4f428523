/*
 * A completion listener for media scans in which two scans share one counter. On the completion
 * that brings the counter to 2, if file info can be read for the new path, it stamps the file with
 * the current time and reloads the video list.
 */
package unnamed

import android.media.MediaScannerConnection
import android.net.Uri
import com.dorvetor.filemanager.utils.P7zipUtils
import java.io.File
import kotlin.jvm.internal.Ref

class MediaScanListener(
    private val checkCallback: Ref.IntRef,
    private val newFilePath: String,
    private val newFile: File,
    private val owner: VideoAlbumFragment
) : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        // Both scans increment the same IntRef, so only the second completion passes the check,
        // whichever path it was for.
        checkCallback.element++
        if (checkCallback.element == 2
            && P7zipUtils.getFileInfoFromPath(newFilePath, true) != null) {
            newFile.setLastModified(System.currentTimeMillis())
            owner.videoActivity.run {
                viewModel.refreshData()
            }
        }
    }
}
