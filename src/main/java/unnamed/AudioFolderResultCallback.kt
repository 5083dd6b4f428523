/*
 * Handles the result of an activity started from AudioInFolderActivity: on RESULT_OK it leaves
 * action mode, clears the selection and search, reloads the folder and shows the song list when it
 * has items.
 */
package unnamed

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.dorvetor.filemanager.screen.media.audio.view.AudioInFolderActivity

class AudioFolderResultCallback(private val owner: Any) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(value: ActivityResult) {
        (owner as AudioInFolderActivity).apply {
            val result = value as ActivityResult
            // Any other result code, such as a cancel, leaves the screen as it was.
            if (result.resultCode == Activity.RESULT_OK) {
                setActionModeVisible(false)
                clearActionMode()
                songAdapter.selectAll(false)
                searchMenuItem?.collapseActionView()
                // The reload happens only when a folder is set, and it uses that folder's
                // parentId.
                folderAudio?.let { folder ->
                    folderViewModel.loadFolder(folder.parentId)
                }

                if (!songAdapter.isListEmpty()) {
                    (contentBinding as ActivityAudioFolderBinding?)?.container?.hide()
                    (contentBinding as ActivityAudioFolderBinding?)?.recyclerView?.show()
                }
            }
        }
    }
}
