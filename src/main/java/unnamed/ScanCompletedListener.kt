/*
 * Counts finished media scans in a shared counter; when the count reaches paths.size, it touches
 * the file's timestamp and reloads audio.
 */
package unnamed

import android.media.MediaScannerConnection
import android.net.Uri
import kotlin.jvm.internal.Ref
import java.io.File

class ScanCompletedListener(
    private val count: Ref.IntRef,
    private val paths: ArrayList<String>,
    private val file: File,
    private val host: AudioFolderFragment
) : MediaScannerConnection.OnScanCompletedListener {

    override fun onScanCompleted(path: String?, uri: Uri?) {
        // The counter is shared by all the listeners, so only the completion that brings it to
        // paths.size triggers the reload.
        if (++count.element == paths.size) {
            file.setLastModified(System.currentTimeMillis())
            val a = host.audioActivity
            a.viewModel.reloadAudio()
        }
    }
}
