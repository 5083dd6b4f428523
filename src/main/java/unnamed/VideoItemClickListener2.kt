/*
 * Click listener that hands the adapter's whole item list and this item's index to onItemSelected.
 */
package unnamed

import android.view.View
import com.dorvetor.filemanager.screen.media.video.model.VideoModel

class VideoItemClickListener2(
    val adapter: VideoListAdapter,
    val item: VideoModel
) : View.OnClickListener {

    override fun onClick(view: View) {
        // indexOf gives -1 if the item is no longer in the list.
        adapter.onItemSelected.invoke(adapter.items, adapter.items.indexOf(item))
    }
}
