package unnamed

import com.google.android.exoplayer2.ui.PlayerControlView
import com.dorvetor.filemanager.screen.media.video.view.VideoPreviewActivity

class ControllerVisibilityListener(val activity: VideoPreviewActivity) : PlayerControlView.VisibilityListener{

    override fun onVisibilityChange(i: Int) {
            val bind = activity.contentBinding

            if (activity.mIsLock) {
                // 0 is View.VISIBLE and 4 is View.INVISIBLE. While locked, only the lock button is
                // set and the rest are left as they are.
                bind?.ivLock?.visibility = 0
            } else if (bind?.playerView!!.isControllerVisible) {
                bind.ivLock?.visibility = 0
                bind.groupLock?.visibility = 0
                bind.toolbar.visibility = 0
            } else {
                bind.ivLock?.visibility = 4
                bind.groupLock?.visibility = 4
                bind.toolbar.visibility = 4
            }
        }

}
