/*
 * Extension properties on View cover the video list row's thumbnail, name, duration, date, size
 * and selection checkbox. Each one walks the view tree again through findViewById on every read,
 * so nothing is kept between reads.
 */
package kotlinx.android.synthetic.main.item_display_video_list.view

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import com.dorvetor.filemanager.R

/** Views of item_display_video_list.xml inside a view, looked up by id. */
val View.iv_video_list: AppCompatImageView get() = findViewById(R.id.iv_video_list)
val View.tv_display_video_name: TextView get() = findViewById(R.id.tv_display_video_name)
val View.tv_display_video_duration: TextView get() = findViewById(R.id.tv_display_video_duration)
val View.tv_list_video_date: TextView get() = findViewById(R.id.tv_list_video_date)
val View.tv_display_video_size: TextView get() = findViewById(R.id.tv_display_video_size)
val View.cb_list_video: AppCompatCheckBox get() = findViewById(R.id.cb_list_video)
