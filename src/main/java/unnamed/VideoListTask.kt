package unnamed

import com.dorvetor.filemanager.screen.media.video.model.VideoEvent
import com.dorvetor.filemanager.screen.media.video.model.VideoModel

/**
 * Posts the full video list to the video tab as a VideoEvent of type 0.
 */
class VideoListTask(private val videos: ArrayList<VideoModel>) : () -> Unit {
    override fun invoke() {
        EventBusProvider.getDefault().postSticky(VideoEvent(videos, 0))
    }
}
