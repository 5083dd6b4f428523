package unnamed

import android.view.View
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.video.view.VideoPreviewActivity
import com.google.android.exoplayer2.ui.PlayerView

/**
 * Lock button of the video player: while locked the player controls stay hidden and touches do
 * not bring them back; the lock button shows its selected state. A second click unlocks.
 */
class LockClickListener(private val activity: VideoPreviewActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.mIsLock = !activity.mIsLock
        val playerView = activity.findViewById<PlayerView>(R.id.player_view)
        playerView.useController = !activity.mIsLock
        if (!activity.mIsLock) playerView.showController()
        view?.isSelected = activity.mIsLock
    }
}
