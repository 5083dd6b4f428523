package unnamed

import com.google.android.exoplayer2.ui.PlayerControlView
import com.dorvetor.filemanager.screen.media.video.view.VideoPreviewActivity

class ControllerVisibilityListener(val activity: VideoPreviewActivity) : PlayerControlView.VisibilityListener{

    override fun onVisibilityChange(i: Int) {
            val bind = activity.binding as VideoPreviewBinding?

            if (activity.isLocked) {
                // 0 is View.VISIBLE and 4 is View.INVISIBLE. While locked, only the lock button is
                // set and the rest are left as they are.
                bind?.lockButton?.visibility = 0
            } else if (bind?.playerView!!.isControllerVisible) {
                bind.lockButton?.visibility = 0
                bind.controlsGroup?.visibility = 0
                bind.toolbar?.visibility = 0
            } else {
                bind.lockButton?.visibility = 4
                bind.controlsGroup?.visibility = 4
                bind.toolbar?.visibility = 4
            }
        }

}
