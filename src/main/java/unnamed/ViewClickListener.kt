package unnamed

import android.app.Dialog
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.video.view.VideoPreviewActivity
import com.dorvetor.filemanager.utils.DialogUtils

/**
 * Mode 0 expects VideoPreviewActivity and mode 4 ImageInAlbumActivity. Every other mode expects a
 * Dialog, and a different type throws ClassCastException.
 */
class ViewClickListener(private val target: Any, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            // A repeatMode outside 0 to 2 leaves the button and the player unchanged.
            0 -> {
                val u = target as VideoPreviewActivity
                // cycles the button state: 0 -> 1 (repeat one) -> 2 (repeat all) -> 0
                when (u.mTypeRepeat) {
                    0 -> {
                        u.mTypeRepeat = 1
                        // Button state and player mode differ. State 1 sets player mode 1, while
                        // states 2 and 0 both set player mode 0.
                        u.mAudioPlayer?.setRepeatMode(1)
                        u.findViewById<AppCompatImageView>(R.id.iv_repeat).setImageResource(R.drawable.ic_control_repeat_one)
                    }
                    1 -> {
                        u.mTypeRepeat = 2
                        u.mAudioPlayer?.setRepeatMode(0)
                        u.findViewById<AppCompatImageView>(R.id.iv_repeat).setImageResource(R.drawable.ic_control_repeat_all)
                    }
                    2 -> {
                        u.mAudioPlayer?.setRepeatMode(0)
                        u.mTypeRepeat = 0
                        u.findViewById<AppCompatImageView>(R.id.iv_repeat).setImageResource(R.drawable.ic_control_repeat)
                    }
                    else -> {}
                }
            }
            // The album's "Open with": opens the one selected photo with another app.
            4 -> ClickHandler(target, 4).onClick(view)
            else -> {
                DialogUtils.onRateLaterClick(target as Dialog, view)
            }
        }
    }
}
