/*
 * Lets the activity's launchPermissionActivity be passed and run as a no-argument callback.
 */
package unnamed

import com.dorvetor.filemanager.screen.splash.PermissionActivity

class PermissionRecheckAction(
    val activity: PermissionActivity,
) : Function0<Unit> {

    override fun invoke() {
        activity.launchPermissionActivity()
    }
}
