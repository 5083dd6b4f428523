/*
 * Forwards a click to the preview activity's playNext with the flags true and false.
 */
package unnamed

import android.view.View
import com.dorvetor.filemanager.screen.media.video.view.VideoPreviewActivity

class PreviewClickListener(
    val activity: VideoPreviewActivity
) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.playNext(true, false)
    }
}
