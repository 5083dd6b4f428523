/*
 * When a song is picked, stores its position in PlayAudioActivity's shared currentPosition, then
 * builds a new player and refreshes the screen and the play/pause icon, in that order.
 */
package unnamed

import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.screen.media.audio.view.PlayAudioActivity

class SongPositionChangedLambda(private val activity: PlayAudioActivity) : (SongModel, Int) -> Unit {
    override fun invoke(song: SongModel, position: Int) {
        PlayAudioActivity.currentPosition = position
        activity.createMediaPlayer()
        activity.updateUi()
        activity.updatePlayPauseIcon()
    }
}
