package unnamed

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.video.view.VideoInFolderActivity
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.UtilsApps

/**
 * After the selected videos were moved to the safe folder: shows the safe folder notice, whose
 * button opens the safe folder.
 */
class VideoFolderFailAction(private val activity: VideoInFolderActivity) : () -> Unit {
    override fun invoke() {
        // The copy ends on a worker thread; the notice is shown on the main one.
        UtilsApps.launchMain {
            DialogUtils.showDialogNotiSafe(
                activity,
                activity.getString(R.string.safe_folder),
                activity.getString(R.string.safe_message),
                activity.getString(R.string.safe_message_btn),
                VideoSafeFunctionAction(activity)
            )
        }
    }
}
