/*
 * Acts as a no-argument action that hides and clears the folder screen's action mode. When a
 * folder is open, it reloads data by its parentId.
 */
package unnamed

import com.dorvetor.filemanager.screen.media.audio.model.FolderAudio
import com.dorvetor.filemanager.screen.media.audio.view.AudioInFolderActivity

class AudioFolderRefreshAction(private val activity: AudioInFolderActivity) : () -> Unit {
  override fun invoke() {
    activity.setActionModeVisible(false)
    activity.clearActionMode()
    val folderAudio: FolderAudio? = activity.folderAudio
    if (folderAudio != null) {
      val parentId = folderAudio.parentId
      activity.folderViewModel.loadFolder(parentId)
    }
  }
}
