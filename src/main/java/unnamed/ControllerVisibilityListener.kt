/*
 * Keeps the video preview's lock icon, lock group and toolbar in step with the player controller.
 * The visibility value passed in is ignored, and playerView.isControllerVisible is read instead.
 */
package unnamed

import android.view.View
import com.google.android.exoplayer2.ui.PlayerControlView
import com.dorvetor.filemanager.screen.media.video.view.VideoPreviewActivity

class ControllerVisibilityListener(val activity: VideoPreviewActivity) : PlayerControlView.VisibilityListener{

    override fun onVisibilityChange(i: Int) {
            val bind = activity.contentBinding

            if (activity.mIsLock) {
                // While locked, only the lock button is set and the rest are left as they are.
                bind?.ivLock?.visibility = View.VISIBLE
            } else if (bind?.playerView!!.isControllerVisible) {
                // Controller shown and not locked: all three views appear together.
                bind.ivLock?.visibility = View.VISIBLE
                bind.groupLock?.visibility = View.VISIBLE
                bind.toolbar.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps their space in the layout.
                bind.ivLock?.visibility = View.INVISIBLE
                bind.groupLock?.visibility = View.INVISIBLE
                bind.toolbar.visibility = View.INVISIBLE
            }
        }

}
