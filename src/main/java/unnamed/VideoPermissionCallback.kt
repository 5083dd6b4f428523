/*
 * Runs after a permission prompt for deleting videos. When permission is granted, it either waits
 * for SD card access or queues the delete.
 */
package unnamed

import com.dorvetor.filemanager.screen.media.video.model.VideoModel
import com.dorvetor.filemanager.utils.sdUtils.Operations

class VideoPermissionCallback(private val videos: ArrayList<VideoModel>, private val fragment: VideoListFragment) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        // A denial does nothing.
        if (granted) {
            val pathsToDelete = ArrayList<String>().apply { videos.forEach { v -> add(v.path) } }
            val context = fragment.requireActivity()
            // When the SD dialog is needed, pendingDelete is set and a message is shown instead of
            // deleting; otherwise deleteListCoroutine2 is queued with the collected paths.
            if (Operations.checkShowPermissionDialog(context, pathsToDelete)) {
                fragment.pendingDelete = true
                fragment.showMessage("SD card")
            } else {
                FileHelpers.enqueueSuspendWork { deleteListCoroutine2(fragment, pathsToDelete) }
            }
        }
    }
}
