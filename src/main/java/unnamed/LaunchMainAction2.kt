/*
 * When invoked, passes UtilsApps.launchMain a SafeFolderRefreshLambda that holds the host fragment
 * and the APK item list.
 */
package unnamed

import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.UtilsApps

class LaunchMainAction2(
    val host: RecentFilesFragment,
    val apkItems: ArrayList<ApkDocItem>
) : () -> Unit {
    override fun invoke() {
        UtilsApps.launchMain(SafeFolderRefreshLambda(host, apkItems))
    }
}
