/*
 * Acts as one click listener whose behaviour is chosen by kind; the two untyped constructor
 * arguments are cast to match that kind. Kind 0 marks the NowPlayingView's nextPrev flag, clears
 * the last paused song and prepares the player through PlayAudioActivity.musicService. It then
 * fills in the artwork, title and artist from songList at currentPosition and resumes playback.
 * Any other kind passes the spinner holder's adapter position on to its DefaultSpinnerAdapter.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.imageview.ShapeableImageView
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.audio.view.NowPlayingView
import com.dorvetor.filemanager.screen.media.audio.view.PlayAudioActivity
import com.skydoves.powerspinner.DefaultSpinnerAdapter

/**
 * For kind 0, first is a NowPlayingView and second a Context. For any other kind, first is a
 * DefaultSpinnerViewHolder and second its DefaultSpinnerAdapter.
 */
class ClickListenerAction(private val first: Any, private val second: Any, private val kind: Int) : View.OnClickListener
{
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val nowPlayingView = first as NowPlayingView
                val context = second as Context

                nowPlayingView.nextPrev = true
                PlayAudioActivity.lastPausedSong = null
                CrashlyticsLogger.setSongPosition(false, null, false)
                // musicService must be set before the click, because the !! throws a
                // NullPointerException when it is null.
                PlayAudioActivity.musicService!!.preparePlayer()

                // Reads songList at currentPosition after preparePlayer, so the views show
                // whatever entry that index holds at that point; the index must be within
                // songList.
                Glide.with(context)
                    .load(PlayAudioActivity.songList[PlayAudioActivity.currentPosition].artUri)
                    .apply(RequestOptions().placeholder(R.drawable.ic_thumb_default_audio).centerCrop())
                    .into(nowPlayingView.findViewById<ShapeableImageView>(R.id.iv_thumb))

                nowPlayingView.findViewById<AppCompatTextView>(R.id.tv_title).text =
                    PlayAudioActivity.songList[PlayAudioActivity.currentPosition].title
                nowPlayingView.findViewById<AppCompatTextView>(R.id.tv_artist).text =
                    PlayAudioActivity.songList[PlayAudioActivity.currentPosition].artist
                // Playback resumes only after the artwork, title and artist have been set.
                nowPlayingView.resumePlayback()
            }
            else -> {
                // Both casts assume the holder was passed first and its adapter second; a swapped
                // or wrong pair throws ClassCastException.
                val holder = first as DefaultSpinnerAdapter.DefaultSpinnerViewHolder
                val adapter = second as DefaultSpinnerAdapter

                // notifyItemSelected is called only when the holder position is not -1.
                holder.bindingAdapterPosition.takeIf { it != -1 }?.let { adapter.notifyItemSelected(it) }
            }
        }
    }
}
