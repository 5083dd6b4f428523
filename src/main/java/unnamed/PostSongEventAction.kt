/*
 * Posts the songs as a sticky SongEvent on the default EventBus, so later subscribers still
 * receive it.
 */
package unnamed

import com.dorvetor.filemanager.screen.media.audio.model.SongEvent
import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import org.greenrobot.eventbus.EventBus

class PostSongEventAction(val songs: ArrayList<SongModel>): () -> Unit {

    override fun invoke() {
        EventBus.getDefault().postSticky(SongEvent(songs))
    }
}
