package unnamed

import android.os.Handler
import android.os.Looper
import com.dorvetor.filemanager.utils.AndroidXI

/**
 * Deletes the videos of the selected folders through the media store; once done, the album list
 * is refreshed on the main thread.
 */
class DeleteFilesTask(
    private val fragment: VideoAlbumFragment,
    private val paths: ArrayList<String>
) : suspend () -> Unit {
    override suspend fun invoke() {
        AndroidXI.getInstance().with(fragment.requireActivity()).deleteList(fragment.intentSenderLauncher, paths, true) { deleted ->
            Handler(Looper.getMainLooper()).post(VideoRefreshRunnable(deleted, paths, fragment))
        }
    }
}
