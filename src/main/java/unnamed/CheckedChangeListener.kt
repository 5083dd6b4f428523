/*
 * Keeps a photo's checked state in the adapter in step with its toggle, then notifies the
 * adapter's selection helper if one is set.
 */
package unnamed

import android.widget.CompoundButton
import com.dorvetor.filemanager.screen.media.photo.model.FolderPhoto

class CheckedChangeListener(
    val adapter: PhotoAlbumAdapter,
    val item: FolderPhoto
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val position = adapter.indexOfPhoto(item)
        // A photo the adapter no longer holds (index -1) gets no update.
        if (position != -1) {
            adapter.setCheckedAt(position, isChecked)
        }
        adapter.selectionHelper?.onItemChecked(buttonView, isChecked, item)
    }
}
