/*
 * The clicked view is ignored, and each click hands a new PolicyActivity instance to the
 * activity's openActivity.
 */
package unnamed

import android.view.View
import com.dorvetor.filemanager.screen.policy.PolicyActivity
import com.dorvetor.filemanager.screen.setting.SettingActivity

/**
 * Settings "privacy policy": opens the policy screen.
 */
class PolicyClickListener(private val activity: SettingActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.openActivity(PolicyActivity())
    }
}
