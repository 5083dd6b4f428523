package unnamed

import com.dorvetor.filemanager.screen.media.audio.model.SongEvent
import com.dorvetor.filemanager.screen.media.audio.model.SongModel

/**
 * Each call wraps the same songs list in a new SongEvent.
 */
class PostSongEventAction(val songs: ArrayList<SongModel>): () -> Unit {

    override fun invoke() {
        g80.b().f(SongEvent(songs))
    }
}
