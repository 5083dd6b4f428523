/*
 * Keeps one video row's checkbox and the adapter's selection in step: the slot changes only while
 * the video is still listed, and selectionHelper, if set, is always told.
 */
package unnamed

import android.widget.CompoundButton
import com.dorvetor.filemanager.screen.media.video.model.VideoModel

class VideoCheckListener(private val adapter: VideoListAdapter, private val item: VideoModel) :
    CompoundButton.OnCheckedChangeListener  {


    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        val pos = adapter.indexOfVideo(item)
        if (pos != -1) {
            adapter.setSelectedAt(pos,checked)
        }
        adapter.selectionHelper?.onItemChecked(button, checked, item)


    }


}
