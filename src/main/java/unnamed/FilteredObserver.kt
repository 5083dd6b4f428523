package unnamed

import androidx.lifecycle.Observer
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.screen.media.photo.model.PhotoSelectedEvent

/**
 * Sends the photos of the chosen albums to the album tab as a PhotoSelectedEvent.
 */
object FilteredObserver : Observer<Any?> {
    override fun onChanged(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        EventBusProvider.getDefault().post(PhotoSelectedEvent(listPhoto = value as ArrayList<MediaPhoto>))
    }
}
