/*
 * Mirrors a folder check box into the adapter: setCheckedAt runs only when indexOfPhoto finds the
 * folder (not -1), while the selection helper, if set, is told in either case.
 */
package unnamed

import android.widget.CompoundButton
import com.dorvetor.filemanager.screen.media.photo.model.FolderPhoto

class AlbumListCheckListener(val adapter: PhotoAlbumAdapter, val folder: FolderPhoto) : CompoundButton.OnCheckedChangeListener{

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
            adapter.indexOfPhoto(folder).let {
                if (it != -1) {
                    adapter.setCheckedAt(it, isChecked)
                }
            }

            adapter.selectionHelper?.onItemChecked(button, isChecked, folder)
        }
    }
