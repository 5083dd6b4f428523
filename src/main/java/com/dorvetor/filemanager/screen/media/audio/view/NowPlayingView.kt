/*
 * A compact now-playing bar built as a ConstraintLayout that inflates its layout into itself. It
 * wires play/pause, next, previous and whole-bar clicks to listener objects built with this view.
 * resumePlayback restarts the shared player and updates the icon and notification to match.
 */
package com.dorvetor.filemanager.screen.media.audio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvetor.filemanager.R
import kotlinx.android.synthetic.main.fragment_now_playing.view.*
import unnamed.ClickListenerAction
import unnamed.NowPlayingClickListener
import unnamed.NowPlayingClickListener2
import unnamed.ViewClickDispatcher

class NowPlayingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    var nextPrev = false

    init {
        // Passing this as the root attaches the inflated children here, so the synthetic view
        // references below resolve against this view.
        LayoutInflater.from(context).inflate(R.layout.fragment_now_playing, this)

        iv_play_pause.setOnClickListener(ViewClickDispatcher(this, 5))

        iv_next.setOnClickListener(NowPlayingClickListener(this, context))

        iv_prev.setOnClickListener(ClickListenerAction(this, context, 0))

        cl_root.setOnClickListener(NowPlayingClickListener2(this, context))
    }

    /**
     * Requires PlayAudioActivity.musicService and its mediaPlayer to be set, because the non-null
     * assertions throw otherwise.
     */
    fun resumePlayback() {
        PlayAudioActivity.isPlaying = true
        PlayAudioActivity.musicService!!.mediaPlayer!!.start()
        iv_play_pause.setImageResource(R.drawable.ic_control_pause)
        PlayAudioActivity.musicService!!.showNotification(R.drawable.ic_pause_noti)
    }

    /** The child view with this id, or null (the lookup the synthetic views of this layout use). */
    fun findCachedViewById(id: Int): View? = findViewById(id)
}
