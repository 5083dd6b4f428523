/*
 * Handles a click on an audio folder by starting an action mode once, with the fragment as its
 * callback, and then hiding the keyboard. It moves focus to the content root, toggles the folder's
 * selection and adds bottom padding, then returns true.
 */
package unnamed

import com.dorvetor.filemanager.screen.media.audio.model.FolderAudio
import com.dorvetor.filemanager.utils.UtilsApps

class FolderAudioClickLambda(private val fragment: AudioFolderFragment) : Function1<FolderAudio, Boolean> {
    override fun invoke(item: FolderAudio): Boolean {
        // A new action mode starts only when none is active, so repeated clicks reuse the current
        // one.
        if (fragment.actionMode == null) {
            fragment.actionMode = fragment.audioActivity.startSupportActionMode(fragment)
        }
        UtilsApps.hideKeyboard(fragment.requireActivity())
        val androidAudioBinding = fragment.contentBinding as AudioBinding2?
        androidAudioBinding?.root?.requestFocus()
        fragment.toggleFolderSelection(item)
        fragment.setBottomPadding(true)
        return true
    }
}
