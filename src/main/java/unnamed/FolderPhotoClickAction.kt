/*
 * Tap handler for an album folder. Outside selection mode it collapses the search view and opens
 * ImageInAlbumActivity for that folder; in selection mode it toggles that folder's selection
 * instead.
 */
package unnamed

import android.content.Intent
import com.dorvetor.filemanager.screen.media.photo.model.FolderPhoto
import com.dorvetor.filemanager.screen.media.photo.view.ImageInAlbumActivity

class FolderPhotoClickAction(val fragment: PhotoAlbumFragment) : (FolderPhoto) -> Unit {

    override fun invoke(photo: FolderPhoto) {
        if (fragment.selectionMode == null) {
            fragment.mImageActivity.searchItem?.collapseActionView()
            val intent = Intent(fragment.requireActivity(), ImageInAlbumActivity::class.java)
            // The folder and the current layout type travel as extras under these keys.
            intent.putExtra("key_folder_photo", photo)
            intent.putExtra("type_layout", fragment.mImageActivity.layoutType)
            fragment.resultLauncher.launch(intent, null)
        } else {
            fragment.toggleFolderSelection(photo)
        }
    }
}
