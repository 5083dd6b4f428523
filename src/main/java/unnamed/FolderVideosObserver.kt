package unnamed

import androidx.lifecycle.Observer
import com.dorvetor.filemanager.screen.media.video.model.FolderVideo

/**
 * Sends the loaded video folders to the album tab as a FolderVideoEvent.
 */
object FolderVideosObserver : Observer<Any?> {
    override fun onChanged(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        FolderVideoAction(value as ArrayList<FolderVideo>).invoke()
    }
}
