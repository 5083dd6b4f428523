/*
 * On a check change, stores the new state at the item's current index in the adapter, skipping
 * this when the item is absent, then passes the change to the selection helper if present.
 */
package unnamed

import android.widget.CompoundButton
import com.dorvetor.filemanager.screen.media.video.model.VideoModel

class VideoCheckListener2(
    private val owner: VideoListAdapter,
    private val item: VideoModel
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        owner.run {
            val index = indexOfVideo(item)
            if (index != -1) setSelectedAt(index, isChecked)
            selectionHelper?.onItemChecked(button, isChecked, item)
        }
    }
}
