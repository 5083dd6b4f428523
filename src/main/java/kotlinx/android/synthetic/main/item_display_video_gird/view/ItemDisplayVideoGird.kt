/*
 * Extension properties on View look up the video grid item's thumbnail, duration text and
 * checkbox, searching the receiver and its children on every access.
 */
package kotlinx.android.synthetic.main.item_display_video_gird.view

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import com.dorvetor.filemanager.R

/** Views of item_display_video_gird.xml inside a view, looked up by id. */
val View.iv_video_gird: AppCompatImageView get() = findViewById(R.id.iv_video_gird)
val View.tv_duration_gird: TextView get() = findViewById(R.id.tv_duration_gird)
val View.cb_grid_video: AppCompatCheckBox get() = findViewById(R.id.cb_grid_video)
