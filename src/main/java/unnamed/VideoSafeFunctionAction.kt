package unnamed

import com.dorvetor.filemanager.screen.media.video.view.VideoInFolderActivity

class VideoSafeFunctionAction(private val activity: VideoInFolderActivity) : () -> Unit {
    override fun invoke() {
        // If application or managerModel is null, openPasswordScreen receives null as the safe function.
        activity.openPasswordScreen(activity.viewModel.application?.managerModel?.safeFunction, activity)
    }
}
