/*
 * A long press on an album item goes to the adapter's photo selection handler, and its result
 * decides whether the press is consumed.
 */
package unnamed

import android.view.View
import com.dorvetor.filemanager.screen.media.photo.model.FolderPhoto

class FolderLongClickListener3(private val target: PhotoAlbumAdapter, private val holder: FolderPhoto) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        return target.onLongItemPhotoSelect(holder)
    }
}
