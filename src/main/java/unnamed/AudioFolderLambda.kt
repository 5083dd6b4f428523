/*
 * Handles the Boolean answer for a group of songs in a folder. When the answer is true it collects
 * their paths, then either shows the SD card permission prompt or queues an AudioFolderWork for
 * those paths. When it is false nothing happens.
 */
package unnamed

import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.screen.media.audio.view.AudioInFolderActivity
import com.dorvetor.filemanager.utils.sdUtils.Operations

class AudioFolderLambda(
    private val songs: ArrayList<SongModel>,
    private val activity: AudioInFolderActivity
) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        if (p1) {
            val paths = arrayListOf<String>()
            songs.forEach {
                paths.add(it.path)
            }

            val isPermission = Operations.checkShowPermissionDialog(activity, paths)
            // When permission is needed, no work is queued on this path; isDeleting is set to true
            // and the SD card message is shown instead.
            if (isPermission) {
                activity.isDeleting = true
                activity.showMessage("SD card")
            } else {
                FileHelpers.enqueueSuspendWork(
                    AudioFolderWork(activity, paths)
                )
            }
        }
    }
}
