package unnamed

import android.content.Intent
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.screen.media.audio.view.PlayAudioActivity
import com.dorvetor.filemanager.utils.SharedUtil

class AudioItemClickListener(private val fragment: AllSongsFragment) :
    Function2<ArrayList<SongModel>, Int, Unit> {

    override fun invoke(list: ArrayList<SongModel>, position: Int) {
        // Outside selection mode a tap starts playback; during selection it only toggles the
        // tapped song. Position must be a valid index of list.
        if (fragment.actionMode == null) {
            SharedCounter.increment(SharedUtil, "KEY_COUNT_RATE", 0, 1, "KEY_COUNT_RATE")
            SharedUtil.putBoolean("IS_OTHER", false)
            MainApplication.instance!!.setSongList(list)
            val intent = Intent(fragment.requireActivity(), PlayAudioActivity::class.java)
            intent.putExtra("key_pos_audio", position)
            // Tapping the song that is already current marks the launch as "NowPlaying".
            if (list[position].id == PlayAudioActivity.currentSongId) {
                intent.putExtra("class", "NowPlaying")
            } else {
                intent.putExtra("class", "MusicAdapter")
            }
            fragment.startActivity(intent)
        } else {
            fragment.toggleSongSelection(list[position])
        }
    }
}
