/*
 * An action that passes a MainActivityIntent for the fragment to UtilsApps.launchMain.
 */
package unnamed

import com.dorvetor.filemanager.utils.UtilsApps

class LaunchMainAction(
    private val owner: AllSongsFragment
) : () -> Unit {
    override fun invoke() {
        UtilsApps.launchMain(MainActivityIntent(owner))
    }
}
