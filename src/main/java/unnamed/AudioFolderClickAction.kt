package unnamed

import android.content.Intent
import com.dorvetor.filemanager.screen.media.audio.model.FolderAudio
import com.dorvetor.filemanager.screen.media.audio.view.AudioInFolderActivity

/**
 * Tap on a song folder: opens the folder's songs, or in selection mode toggles the folder.
 */
class AudioFolderClickAction(private val fragment: AudioFolderFragment) : (FolderAudio) -> Unit {
    override fun invoke(folder: FolderAudio) {
        if (fragment.actionMode != null) {
            fragment.toggleFolderSelection(folder)
            return
        }
        val intent = Intent(fragment.requireActivity(), AudioInFolderActivity::class.java)
        intent.putExtra("key_audio_folder", folder)
        fragment.startActivity(intent)
    }
}
