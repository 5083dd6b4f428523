/*
 * Handles the result of a permission request for deleting songs: on grant it either shows the
 * SD-card message or queues deletion of all the song paths.
 */
package unnamed

import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.utils.sdUtils.Operations

class SongPermissionAction(
    private val songs: ArrayList<SongModel>,
    private val fragment: AllSongsFragment
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // value must be a Boolean or the cast throws; false does nothing.
        val granted = value as Boolean
        if (granted) {
            val listPath = ArrayList<String>()
            songs.forEach { listPath.add(it.path) }
            if (Operations.checkShowPermissionDialog(fragment.requireActivity(), listPath)) {
                fragment.pendingDelete = true
                fragment.showMessage("SD card")
            } else {
                FileHelpers.enqueueSuspendWork(DeleteListContinuation(fragment, listPath))
            }
        }
    }
}
