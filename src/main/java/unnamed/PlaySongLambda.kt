package unnamed

import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.screen.media.audio.view.PlayAudioActivity

class PlaySongLambda(val owner: PlayListSheet) : (model: SongModel, position: Int) -> Unit{

    override fun invoke(model: SongModel, position: Int){
            // Picking the song already playing only closes the sheet. Any other song is passed on
            // first.
            if(model.id == PlayAudioActivity.currentSongId){
                owner.closeSheet()
            }else {
                owner.callbackPlayList.invoke(model, position)
                owner.closeSheet()
            }
        }

}
