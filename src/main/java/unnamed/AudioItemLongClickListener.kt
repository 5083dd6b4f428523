package unnamed

import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.utils.UtilsApps

/**
 * Long press on a song: starts selection mode if it is not on yet and toggles the song.
 */
class AudioItemLongClickListener(private val fragment: AllSongsFragment) : (SongModel) -> Boolean {
    override fun invoke(song: SongModel): Boolean {
        if (fragment.actionMode == null) {
            fragment.actionMode = fragment.mAudioActivity.startSupportActionMode(fragment)
        }
        UtilsApps.hideKeyboard(fragment.requireActivity())
        fragment.toggleSongSelection(song)
        fragment.setListPadding(true)
        return true
    }
}
