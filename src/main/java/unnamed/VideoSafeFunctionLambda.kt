/*
 * Opens the password screen for the video list fragment, passing the view model's safe function
 * and the host activity if it is a VideoActivity.
 */
package unnamed

import com.dorvetor.filemanager.screen.media.video.view.VideoActivity

class VideoSafeFunctionLambda(private val fragment: VideoListFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.openPasswordScreen(fragment.videoActivity.viewModel.application?.managerModel?.safeFunction, fragment.activity as? VideoActivity)
    }
}
