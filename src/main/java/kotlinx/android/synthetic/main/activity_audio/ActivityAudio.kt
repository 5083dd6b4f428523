package kotlinx.android.synthetic.main.activity_audio

import android.app.Activity
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.audio.view.NowPlayingView

/** Views of the Songs screen (its layout is audio.xml), looked up by id, as the removed synthetic plugin gave them. */
val Activity.view_playing: NowPlayingView get() = findViewById(R.id.viewPlaying)
