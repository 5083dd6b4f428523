/*
 * Opens the password screen with the app's safeFunction value and the host activity, or null when
 * the host is not a MainActivity.
 */
package unnamed

import com.dorvetor.filemanager.screen.main.MainActivity

class SafeFunctionAction(
    val owner: RecentFilesFragment,
) : () -> Unit {
    override fun invoke() {
        owner.openPasswordScreen(
            owner.viewModel.app?.managerModel?.safeFunction,
            owner.activity as? MainActivity
        )
    }
}
