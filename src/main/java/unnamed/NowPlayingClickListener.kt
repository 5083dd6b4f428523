/*
 * Responds to a click by preparing the music service's player and clearing the last paused song.
 * It then shows the art, title and artist of the song at PlayAudioActivity.currentPosition in the
 * now-playing view, and finally resumes playback. All of this reads shared static state in
 * PlayAudioActivity. The click throws unless songList holds an entry at currentPosition and
 * musicService is set.
 */
package unnamed

import android.content.Context
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.imageview.ShapeableImageView
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.audio.view.NowPlayingView
import com.dorvetor.filemanager.screen.media.audio.view.PlayAudioActivity

class NowPlayingClickListener(
    private val view: NowPlayingView,
    private val context: Context
) : View.OnClickListener {

    override fun onClick(v: View) {
        Log.d("TAG", "songSize: ${PlayAudioActivity.songList.size}")
        Log.d("TAG", "songPos: ${PlayAudioActivity.currentPosition}")

        PlayAudioActivity.lastPausedSong = null

        view.nextPrev = true
        CrashlyticsLogger.setSongPosition(true, null, false)
        PlayAudioActivity.musicService!!.preparePlayer()

        // The default audio thumbnail is shown as a placeholder while the art loads, and also when
        // there is none.
        Glide.with(context)
            .load(PlayAudioActivity.songList[PlayAudioActivity.currentPosition].artUri)
            .apply(RequestOptions().placeholder(R.drawable.ic_thumb_default_audio).centerCrop())
            .into(view.findCachedViewById(ResourceIds.iv_thumb) as ShapeableImageView)

        (view.findCachedViewById(ResourceIds.tv_title) as AppCompatTextView).text =
            PlayAudioActivity.songList[PlayAudioActivity.currentPosition].title
        (view.findCachedViewById(ResourceIds.tv_artist) as AppCompatTextView).text =
            PlayAudioActivity.songList[PlayAudioActivity.currentPosition].artist

        view.resumePlayback()
    }
}
