package unnamed

import androidx.lifecycle.Observer
import com.dorvetor.filemanager.screen.media.audio.model.FolderAudio

/**
 * Sends the loaded audio folders to the folder tab as a FolderSongEvent.
 */
class FoldersObserver : Observer<Any?> {
    override fun onChanged(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        PostFolderSongsAction(value as ArrayList<FolderAudio>).invoke()
    }
}
