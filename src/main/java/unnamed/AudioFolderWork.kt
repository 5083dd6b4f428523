package unnamed

import com.dorvetor.filemanager.screen.media.audio.view.AudioInFolderActivity
import com.dorvetor.filemanager.screen.media.audio.view.DeleteResultCallback
import com.dorvetor.filemanager.utils.AndroidXI

/**
 * Deletes the given songs of the open folder through the media store; the result returns to the
 * activity's delete launcher.
 */
class AudioFolderWork(
    private val activity: AudioInFolderActivity,
    private val paths: ArrayList<String>
) : suspend () -> Unit {
    override suspend fun invoke() {
        AndroidXI.getInstance()
            .with(activity)
            .deleteList(activity.deleteLauncher, paths, false, true, DeleteResultCallback(activity))
    }
}
