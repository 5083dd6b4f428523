/*
 * Extension properties on View find the now-playing bar's root, thumbnail, title, artist and the
 * previous, play/pause and next buttons. Each access runs findViewById again, so nothing is
 * cached.
 */
package kotlinx.android.synthetic.main.fragment_now_playing.view

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvetor.filemanager.R
import com.google.android.material.imageview.ShapeableImageView

/** Views of fragment_now_playing.xml inside a view, looked up by id. */
val View.cl_root: ConstraintLayout get() = findViewById(R.id.cl_root)
/**
 * The ImageView-typed iv_thumb of item_playlist_video has the same name, so the import decides
 * which one applies.
 */
val View.iv_thumb: ShapeableImageView get() = findViewById(R.id.iv_thumb)
val View.tv_title: AppCompatTextView get() = findViewById(R.id.tv_title)
val View.tv_artist: AppCompatTextView get() = findViewById(R.id.tv_artist)
val View.iv_prev: AppCompatImageView get() = findViewById(R.id.iv_prev)
val View.iv_play_pause: AppCompatImageView get() = findViewById(R.id.iv_play_pause)
val View.iv_next: AppCompatImageView get() = findViewById(R.id.iv_next)
