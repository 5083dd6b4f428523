/*
 * Suspend task that asks AndroidXI to delete the given paths for the video folder screen. It
 * passes the activity's deleteLauncher and a DeleteFilesCallback built from the same paths.
 */
package unnamed

import com.dorvetor.filemanager.screen.media.video.view.VideoInFolderActivity
import com.dorvetor.filemanager.utils.AndroidXI

class DeleteFilesCoroutine2(
    val activity: VideoInFolderActivity,
    val paths: ArrayList<String>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        AndroidXI.getInstance().with(activity).deleteList(
            activity.deleteLauncher,
            paths,
            true,
            callback = DeleteFilesCallback(paths, activity)
        )
    }
}
