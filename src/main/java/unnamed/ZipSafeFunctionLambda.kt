/*
 * Opens the password screen for the safe function, passing the fragment's activity only when it is
 * a ZipActivity.
 */
package unnamed

import com.dorvetor.filemanager.screen.zip.ZipActivity

class ZipSafeFunctionLambda(private val fragment: ZipFilesFragment) : () -> Unit {
    override fun invoke() {
                            fragment.openPasswordScreen(
                                fragment.mViewModel.app?.managerModel?.safeFunction,
                                fragment.activity as? ZipActivity
                            )
    }
}
