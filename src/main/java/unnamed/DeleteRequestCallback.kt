package unnamed

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.dorvetor.filemanager.screen.media.audio.view.AudioInFolderActivity

/**
 * Result of the system delete request for the selected songs: once granted, selection mode ends
 * and the folder's songs are loaded again.
 */
class DeleteRequestCallback(private val activity: AudioInFolderActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            activity.clearActionMode()
            val folder = activity.folderAudio ?: return
            FileHelpers.enqueueSuspendWork { LoadSongsCoroutine(activity.folderViewModel, folder.parentId).invoke() }
        }
    }
}
