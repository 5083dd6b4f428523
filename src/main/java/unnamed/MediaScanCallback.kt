/*
 * Listener shared by two media scans, which count completions through one IntRef. On the second
 * completion, if P7zipUtils returns info for newFile, it sets the file's modified time to now and
 * reloads the audio list.
 */
package unnamed

import android.media.MediaScannerConnection
import android.net.Uri
import com.dorvetor.filemanager.utils.P7zipUtils
import java.io.File
import kotlin.jvm.internal.Ref

class MediaScanCallback(
    val checkCallback: Ref.IntRef,
    val newFile: String,
    val new: File,
    val owner: AudioFolderFragment,
) : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        // Acts only once the second scan has completed.
        val currentChecks = ++checkCallback.element
        if (currentChecks == 2) {
            if (P7zipUtils.getFileInfoFromPath(newFile, true) != null) {
                new.setLastModified(System.currentTimeMillis())
                owner.audioActivity.viewModel.reloadAudio()
            }
        }
    }
}
