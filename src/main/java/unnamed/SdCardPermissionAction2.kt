/*
 * Click action for the recent-files list: when clicks are allowed and something is selected, it
 * shows an "SD card" message if Operations.checkShowPermissionDialog flags the selected paths,
 * otherwise starts copying them.
 */
package unnamed

import android.content.Context
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.sdUtils.Operations

class SdCardPermissionAction2(
    val fragment: RecentFilesFragment
) : () -> Unit {
    override fun invoke() {
        if (fragment.isClickAllowed() && (fragment.adapter?.getSelectedPaths()?.size ?: 0) > 0) {

            // Items with a null path become empty strings for the permission check.
            val allRootsList =
                (fragment.adapter?.getSelectedItems() ?: ArrayList<ApkDocItem>()).map { item -> item.path ?: "" }

            val context: Context? = fragment.context
            // Without a context the check is skipped and the copy starts.
            val shouldTriggerSdCardPermissions = context != null && Operations.checkShowPermissionDialog(
                context,
                ArrayList(allRootsList)
            )
            if (shouldTriggerSdCardPermissions) {
                fragment.showMessage("SD card")

            } else {
                // One empty list goes to both ApkDocCollector and LaunchMainAction2, so they share
                // that instance.
                val docs = ArrayList<ApkDocItem>()
                fragment.startCopyFiles(
                    fragment.adapter?.getSelectedPaths() ?: arrayListOf(),
                    ApkDocCollector(
                        fragment, docs
                    ),
                    LaunchMainAction2(
                        host = fragment,
                        apkItems = docs
                    )
                )

            }
        }
    }
}
