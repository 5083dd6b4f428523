/*
 * When invoked, passes a SafeFolderDialogAction for the photo fragment to UtilsApps.launchMain.
 */
package unnamed

import com.dorvetor.filemanager.utils.UtilsApps

class LaunchMainLambda(
    private val fragment: PhotoListFragment,
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        UtilsApps.launchMain(SafeFolderDialogAction(fragment))
    }
}
