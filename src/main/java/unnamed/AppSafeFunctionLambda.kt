/*
 * Opens the password screen for the apk list fragment, passing the application's safe function and
 * its host activity.
 */
package unnamed

import com.dorvetor.filemanager.screen.app.AppActivity

class AppSafeFunctionLambda(private val fragment: ApkListFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.openPasswordScreen(fragment.listAppViewModel.application?.managerModel?.safeFunction, fragment.activity as? AppActivity)
    }
}
