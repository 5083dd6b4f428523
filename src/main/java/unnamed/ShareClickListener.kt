package unnamed

import android.view.View
import com.dorvetor.filemanager.screen.setting.SettingActivity
import com.dorvetor.filemanager.utils.UtilsApps

/**
 * Settings "share app": offers the app's store link to the share targets.
 */
class ShareClickListener(private val activity: SettingActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        UtilsApps.shareApp(activity)
    }
}
