/*
 * On a row click, stores the row's index in the adapter and colours its name and duration blue. It
 * then passes the item and its index to the adapter's click handler and redraws every row. indexOf
 * compares by equality and gives -1 if the item is gone.
 */
package unnamed

import android.view.View
import androidx.core.content.ContextCompat
import androidx.appcompat.widget.AppCompatTextView
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.video.model.VideoModel

class VideoItemClickListener(
    val owner: VideoAdapter,
    val item: VideoModel,
    val itemView: View
) : View.OnClickListener {
    override fun onClick(view: View) {
        owner.currentPosition = owner.items.indexOf(item)
        itemView.findViewById<AppCompatTextView>(R.id.tv_name).setTextColor(ContextCompat.getColor(itemView.context, R.color.blue_core))
        itemView.findViewById<AppCompatTextView>(R.id.tv_duration).setTextColor(
            ContextCompat.getColor(itemView.context, R.color.blue_core)
        )
        owner.onItemClick(item, owner.items.indexOf(item))
        owner.notifyDataSetChanged()
    }
}
