package kotlinx.android.synthetic.main.item_playlist_video.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorvetor.filemanager.R

/** Views of item_playlist_video.xml inside a view, looked up by id. */
val View.iv_thumb: ImageView get() = findViewById(R.id.iv_thumb)
val View.tv_name: TextView get() = findViewById(R.id.tv_name)
val View.tv_duration: TextView get() = findViewById(R.id.tv_duration)
