/*
 * Relays a checkbox change for one photo. The adapter finds the photo's current index by value
 * when the event fires, marks that index, and then notifies the adapter's item-check listener.
 */
package unnamed

import android.widget.CompoundButton
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto

class MediaPhotoCheckListener(private val adapter: PhotoSelectAdapter, private val item: MediaPhoto) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val photoAdapter = adapter
        val checked = isChecked
        run {
            val photo = item
            val pos = photoAdapter.indexOfPhoto(photo)
            // If the photo is no longer in the adapter (-1), no selection is set, but the listener
            // is still notified.
            if (pos != -1) {
                photoAdapter.setItemSelected(pos, checked)
            }
            photoAdapter.onItemCheckListener?.onItemChecked(buttonView, checked, photo)
        }
    }
}
