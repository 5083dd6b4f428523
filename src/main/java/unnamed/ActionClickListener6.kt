/*
 * Routes a click to a handler picked by the action index. 0 presses Back on a video preview, 1
 * opens the hide screen from settings, and any other value hands the click to a dialog dismiss
 * helper.
 */
package unnamed

import android.app.Dialog
import android.view.View
import com.dorvetor.filemanager.screen.hide.HideActivity
import com.dorvetor.filemanager.screen.media.video.view.VideoPreviewActivity
import com.dorvetor.filemanager.screen.setting.SettingActivity
import com.dorvetor.filemanager.utils.DialogUtils

class ActionClickListener6(
    @JvmField val target: Any,
    @JvmField val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The action index selects which screen or dialog handles the click
        when (action) {
            0 -> (target as VideoPreviewActivity).onBackPressed()

            1 -> (target as SettingActivity).openActivity(HideActivity())

            else -> DialogUtils.onDismissClick(target as Dialog, view)
        }
    }
}
