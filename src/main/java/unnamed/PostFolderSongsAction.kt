/*
 * Each time it is invoked, posts the given folder list, wrapped in a FolderSongEvent, through
 * postSticky on the default bus.
 */
package unnamed

import com.dorvetor.filemanager.screen.media.audio.model.FolderAudio
import com.dorvetor.filemanager.screen.media.audio.model.FolderSongEvent

class PostFolderSongsAction(private val songs: ArrayList<FolderAudio>) : () -> Unit {
    override fun invoke() {
        EventBusProvider.getDefault().postSticky(FolderSongEvent(songs))
    }
}
