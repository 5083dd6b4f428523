package unnamed

import androidx.lifecycle.Observer
import com.dorvetor.filemanager.screen.media.video.model.VideoModel

/**
 * Sends the videos of the chosen folders to the album tab as a VideoSelectedEvent.
 */
object FilteredVideosObserver : Observer<Any?> {
    override fun onChanged(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        VideoSelectedAction(value as ArrayList<VideoModel>).invoke()
    }
}
