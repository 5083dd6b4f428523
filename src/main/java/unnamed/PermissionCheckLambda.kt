/*
 * Handles a permission result for deleting videos. On a grant it collects each video's path and
 * then either asks for SD card access or queues a DeleteFilesCoroutine2 for those paths. A denied
 * result does nothing, and an empty video list still reaches the check with an empty path list.
 */
package unnamed

import com.dorvetor.filemanager.base.BaseActivity
import com.dorvetor.filemanager.screen.media.video.model.VideoModel
import com.dorvetor.filemanager.screen.media.video.view.VideoInFolderActivity
import com.dorvetor.filemanager.utils.sdUtils.Operations

class PermissionCheckLambda(
        private val videoPaths: ArrayList<VideoModel>,
        private val activity: VideoInFolderActivity,
    ) : (Boolean) -> Unit {
        override fun invoke(granted: Boolean) {
            if (granted) {
                val paths = ArrayList<String>()
                videoPaths.forEach { paths += it.path }

                // When the check reports that a dialog is needed, isDeleting is set before the
                // access dialog appears and no deletion is queued here.
                if (Operations.checkShowPermissionDialog(activity, paths)) {
                    activity.isDeleting = true
                    BaseActivity.showAccessDialog(activity, "SD card")
                } else {
                    FileHelpers.enqueueSuspendWork(
                        DeleteFilesCoroutine2(activity, paths)
                    )
                }
            }
        }
    }
