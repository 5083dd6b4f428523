/*
 * Binds each playlist row from a VideoModel: Glide thumbnail, name, formatted duration and
 * highlight colour. currentPosition is a var, so rows must be bound again before a new value
 * changes their colour.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.video.model.VideoModel
import com.dorvetor.filemanager.utils.UtilsApps

/**
 * Video queue of the player's playlist sheet; the row at currentPosition is highlighted and a
 * click reports the video and its index through onItemClick.
 */
class VideoAdapter(
    var currentPosition: Int,
    val onItemClick: (VideoModel, Int) -> Unit
) : ItemListAdapter<VideoModel>() {

    override fun bindItem(itemView: View, item: VideoModel) {
        val name = itemView.findViewById<AppCompatTextView>(R.id.tv_name)
        val duration = itemView.findViewById<AppCompatTextView>(R.id.tv_duration)
        // The error drawable replaces the thumbnail when the path can't be loaded; no placeholder
        // is set for loading.
        Glide.with(itemView.context).load(item.path)
            .error(R.drawable.ic_plachoder_error)
            .into(itemView.findViewById<AppCompatImageView>(R.id.iv_thumb))
        name.text = item.name
        duration.text = UtilsApps.millisecondToFullTime(item.duration)
        // The row's index is found again with indexOf on every bind, which returns the first equal
        // item. For example, with currentPosition 2 and items [a, b, c], c is blue and a and b are
        // black.
        val color = ContextCompat.getColor(
            itemView.context,
            if (currentPosition == items.indexOf(item)) R.color.blue_core else R.color.black
        )
        name.setTextColor(color)
        duration.setTextColor(color)
        // A new listener holding this adapter, the item and the row is attached on every bind.
        itemView.setOnClickListener(VideoItemClickListener(this, item, itemView))
    }

    override fun getLayoutId(): Int = R.layout.item_playlist_video
}
