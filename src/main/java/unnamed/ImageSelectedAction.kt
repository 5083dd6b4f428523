/*
 * Handles a photo selection: starts the contextual action mode only once, pulls focus and the
 * keyboard away from search, toggles the photo's selection and returns true to mark the event
 * handled.
 */
package unnamed

import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.utils.UtilsApps

class ImageSelectedAction(
	private val fragment: PhotoListFragment
) : (MediaPhoto) -> Boolean {

    override fun invoke(item: MediaPhoto): Boolean {
        if (fragment.actionMode == null) {
            fragment.actionMode = fragment.imageActivity.startSupportActionMode(fragment)
        }
        UtilsApps.hideKeyboard(fragment.requireActivity())
        (fragment.contentBinding as ImageFragmentBinding?)?.frameLayout?.requestFocus()
        fragment.imageActivity.searchItem?.actionView?.clearFocus()
        fragment.toggleSelection(item)
        fragment.setBottomPadding(true)
        return true
    }
}
