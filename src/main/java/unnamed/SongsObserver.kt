package unnamed

import androidx.lifecycle.Observer
import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.screen.media.audio.view.AudioInFolderActivity

/**
 * Delivers a loaded song list. Without an activity the list goes to the song tabs as a SongEvent;
 * with an AudioInFolderActivity it becomes that screen's list, and the empty view follows its size.
 */
class SongsObserver(private val activity: AudioInFolderActivity? = null) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val songs = value as ArrayList<SongModel>
        if (activity == null) {
            PostSongEventAction(songs).invoke()
            return
        }
        activity.songList = songs
        activity.songAdapter.updateItems(songs)
        if (songs.isEmpty()) activity.contentBinding?.emptyView?.visible()
        else activity.contentBinding?.emptyView?.gone()
    }
}
