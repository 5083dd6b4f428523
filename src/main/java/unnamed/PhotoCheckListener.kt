/*
 * Keeps a photo adapter's selection in step with a checkbox and passes each change on to the
 * adapter's selection holder, if one is set.
 */
package unnamed

import android.widget.CompoundButton
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto

class PhotoCheckListener(
    private val adapter: PhotoSelectAdapter,
    private val item: MediaPhoto
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        val position = adapter.indexOfPhoto(item)
        // An item not found in the adapter gives -1, but the holder is still notified.
        if (position != -1) adapter.setItemSelected(position, checked)
        adapter.selectionHolder?.onItemChecked(button, checked, item)
    }
}
