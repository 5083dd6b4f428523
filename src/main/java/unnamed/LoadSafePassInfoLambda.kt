/*
 * Opens the password screen with safeFunction from the view model's app, or null if any link in
 * that chain is null; the activity passed is null unless the host is MainActivity.
 */
package unnamed

import com.dorvetor.filemanager.model.PassInfo
import com.dorvetor.filemanager.screen.main.MainActivity

class LoadSafePassInfoLambda(private val fragment: SearchFragment) : Function0<Unit> {
    override fun invoke() {
        val safeFunction: PassInfo? = this.fragment.mViewModel
                .app?.managerModel?.safeFunction
        this.fragment.openPasswordScreen(safeFunction, this.fragment.activity as? MainActivity)
    }
}
