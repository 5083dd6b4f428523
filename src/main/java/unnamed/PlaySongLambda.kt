/*
 * Picking a song always dismisses the sheet; onSongSelected is invoked only when the song's id
 * differs from PlayAudioActivity.currentSongId, so picking the current song only closes the sheet.
 */
package unnamed

import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.screen.media.audio.view.PlayAudioActivity

class PlaySongLambda(val owner: PlayListSheet) : (SongModel, Int) -> Unit{

    override fun invoke(model: SongModel, position: Int){
            if(model.id == PlayAudioActivity.currentSongId){
                owner.dismiss()
            }else {
                owner.onSongSelected?.invoke(model, position)
                owner.dismiss()
            }
        }

}
