/*
 * Handles a click on a video folder: starts an action mode with the fragment as callback if none
 * is running, moves focus away from the keyboard and search view, toggles that folder's selection
 * and adjusts list padding.
 */
package unnamed

import com.dorvetor.filemanager.screen.media.video.model.FolderVideo
import com.dorvetor.filemanager.utils.UtilsApps

class VideoItemClickHandler(private val fragment: VideoAlbumFragment) : (FolderVideo) -> Boolean {
    override fun invoke(video: FolderVideo): Boolean {
        if (fragment.actionMode == null) {
            fragment.actionMode = fragment.videoActivity.startSupportActionMode(fragment)
        }
        UtilsApps.hideKeyboard(fragment.requireActivity())
        (fragment.contentBinding as BindingHolder?)?.view?.requestFocus()
        fragment.videoActivity.searchItem?.actionView?.clearFocus()
        fragment.toggleFolderSelection(video)
        fragment.setListPadding(true)
        // Always reports the event as handled.
        return true
    }
}
