/*
 * Binds a song to a playlist row: it loads the art with a default audio icon on error and shows
 * the title and full-time duration. The row whose position equals x is drawn in blue and the rest
 * in black, and a click reports the song with its position.
 */
package unnamed

import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.utils.UtilsApps
import kotlinx.android.synthetic.main.item_playlist_video.view.*

class PlaylistVideoItem(var x: Int, var onItemVideoClick: (SongModel, index: Int) -> Unit) : ItemListAdapter<SongModel>() {
    override fun bindItem(itemView: View, item: SongModel) {
        val songModel = item
        Glide.with(itemView.context)
            .load(songModel.artUri)
            .error(R.drawable.ic_audio_default)
            .into(itemView.iv_thumb)
        itemView.tv_name.text = songModel.title
        itemView.tv_duration.text = UtilsApps.millisecondToFullTime(songModel.duration)

        // Position comes from indexOf, which returns the first equal item, so a duplicate song
        // gets its first copy's index and can be highlighted wrongly.
        if (x == items.indexOf(songModel)) {
            itemView.tv_name.setTextColor(ContextCompat.getColor(itemView.context, R.color.blue_core))
            itemView.tv_duration.setTextColor(ContextCompat.getColor(itemView.context, R.color.blue_core))
        } else {
            itemView.tv_name.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
            itemView.tv_duration.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
        }

        itemView.setOnClickListener {
            // The index is looked up again at click time, so it reflects the list at that moment
            // rather than when the row was bound.
            onItemVideoClick(songModel, items.indexOf(songModel))
        }
    }

    override fun getLayoutId(): Int = R.layout.item_playlist_video
}
