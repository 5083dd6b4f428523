/*
 * Each invocation posts the given video list as a VideoSelectedEvent on the default EventBus, for
 * whichever subscribers are registered there.
 */
package unnamed

import com.dorvetor.filemanager.screen.media.video.model.VideoModel
import com.dorvetor.filemanager.screen.media.video.model.VideoSelectedEvent
import org.greenrobot.eventbus.EventBus

class VideoSelectedAction(private val list: ArrayList<VideoModel>) : () -> Unit {
    override fun invoke() {
        EventBus.getDefault().post(VideoSelectedEvent(list))
    }
}
