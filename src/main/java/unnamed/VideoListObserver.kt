/*
 * Logs the size of each emitted video list and queues a VideoListTask for it.
 */
package unnamed

import androidx.lifecycle.Observer
import android.util.Log
import com.dorvetor.filemanager.screen.media.video.model.VideoModel

object VideoListObserver : Observer<Any?> {
    override fun onChanged(data: Any?) {
        // Data must be an ArrayList of VideoModel; null or any other type makes this cast throw.
        @Suppress("UNCHECKED_CAST") val videoList = data as ArrayList<VideoModel>
        Log.d("TAG", "initObserve:${videoList.count()}")
        FileHelpers.enqueueWork(VideoListTask(videoList))
    }
}
