package unnamed

import androidx.lifecycle.Observer
import com.dorvetor.filemanager.screen.media.photo.model.FolderPhoto

/**
 * Sends the loaded photo albums to the album tab as a PhotoEvent.
 */
object FolderObserver : Observer<Any?> {
    override fun onChanged(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        ShowFolderPhotosAction(value as ArrayList<FolderPhoto>).invoke()
    }
}
