package unnamed

import com.dorvetor.filemanager.screen.media.video.model.VideoModel
import com.dorvetor.filemanager.screen.media.video.view.VideoPreviewActivity

/**
 * Video picked in the player's playlist sheet: the sheet closes and that video plays.
 */
class VideoCallback(private val activity: VideoPreviewActivity) : (VideoModel, Int) -> Unit {
    override fun invoke(video: VideoModel, position: Int) {
        activity.mVideoListSheet?.dismiss()
        activity.mPos = position
        activity.playCurrentVideo()
    }
}
