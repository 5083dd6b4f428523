/*
 * A long press on a video row goes to the adapter's onLongItemSelect, whose Boolean result tells
 * Android whether the press was consumed.
 */
package unnamed

import android.view.View
import com.dorvetor.filemanager.screen.media.video.model.VideoModel

class VideoLongClickListener(val owner: VideoListAdapter, val video: VideoModel) : View.OnLongClickListener{

    override fun onLongClick(view: View): Boolean =
            owner.onLongItemSelect.invoke(video)


}
