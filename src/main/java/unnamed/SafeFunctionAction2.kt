/*
 * Opens the password screen with the app's safeFunction value and the hosting activity if it is a
 * DocumentActivity, otherwise null.
 */
package unnamed

import com.dorvetor.filemanager.screen.document.DocumentActivity

class SafeFunctionAction2(val fragment: DocumentFragment) : () -> Unit {

    override fun invoke() {
        fragment.openPasswordScreen(
            fragment.documentViewModel.app?.managerModel?.safeFunction,
            fragment.activity as? DocumentActivity
        )
    }
}
