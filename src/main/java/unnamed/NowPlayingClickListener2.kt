/*
 * Opens PlayAudioActivity from the now-playing view. It passes the start index under key_pos_audio
 * and marks the origin as NowPlaying. The index is the last paused song's position, or
 * currentPosition otherwise.
 */
package unnamed

import androidx.core.content.ContextCompat
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import com.dorvetor.filemanager.screen.media.audio.view.NowPlayingView
import com.dorvetor.filemanager.screen.media.audio.view.PlayAudioActivity

class NowPlayingClickListener2(
    @JvmField val nowPlayingView: NowPlayingView,
    @JvmField val context: Context
) : View.OnClickListener {

    override fun onClick(view: View) {
        val nowPlayingView = this.nowPlayingView
        val context = this.context
        // The start index defaults to currentPosition. It is replaced only when a paused song
        // exists and nextPrev is false.
        var i = PlayAudioActivity.currentPosition
        if (PlayAudioActivity.lastPausedSong != null && !nowPlayingView.nextPrev) {
            // Find the index of the last paused song to resume from it.
            var index = 0
            // The loop does not stop at a match, so the last equal entry wins. A paused song equal
            // to entries 1 and 4 gives 4. With no match, i keeps currentPosition.
            for (songModel in PlayAudioActivity.songList) {
                if (PlayAudioActivity.lastPausedSong == songModel) {
                    i = index
                }
                index++
            }
        }
        Log.d("TAG", "posD:" + PlayAudioActivity.currentPosition)
        Log.d("TAG", "posF:" + i)
        // nextPrev is cleared on every click, so it affects only this one lookup.
        nowPlayingView.nextPrev = false
        val intent = Intent(context, PlayAudioActivity::class.java)
        intent.putExtra("key_pos_audio", i)
        intent.putExtra("class", "NowPlaying")
        ContextCompat.startActivity(context, intent, null)
    }
}
