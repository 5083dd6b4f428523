/*
 * Handles picking a photo folder: it starts the owner's action mode if none is open, hides the
 * keyboard, moves focus to the content root, toggles that folder's selection and pads the list
 * bottom, always returning true.
 */
package unnamed

import com.dorvetor.filemanager.screen.media.photo.model.FolderPhoto
import com.dorvetor.filemanager.utils.UtilsApps

class PhotoPickAction(
    val owner: PhotoAlbumFragment
) : (FolderPhoto) -> Boolean {
    override fun invoke(folderPhoto: FolderPhoto): Boolean {
        if (owner.selectionMode == null) {
            owner.selectionMode = owner.mImageActivity.startSupportActionMode(owner)
        }

        val activity = owner.requireActivity()
        UtilsApps.hideKeyboard(activity)

        val binding = owner.contentBinding
        if (binding != null) {
            val root = binding.root
            root?.requestFocus()
        }

        owner.toggleFolderSelection(folderPhoto)
        owner.setBottomPadding(true)
        return true
    }
}
