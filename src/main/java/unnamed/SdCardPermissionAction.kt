/*
 * Starts copying the APK items selected in an ApkListFragment, unless clicks are blocked or
 * nothing is selected; if the permission check returns true, it shows a message instead.
 */
package unnamed

import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.sdUtils.Operations

class SdCardPermissionAction(private val fragment: ApkListFragment) : () -> Unit {

    override fun invoke() {
        if (!fragment.isClickAllowed()) return
        if ((fragment.adapter?.getSelectedPaths()?.size ?: 0) > 0) {
            val itemsCopy: List<ApkDocItem> = fragment.adapter?.getSelectedItems() ?: ArrayList()
            val paths = ArrayList<String>()
            for (apk in itemsCopy) {
                // A null path is added as an empty string, so the list keeps one entry per
                // selected item.
                val path = apk.path ?: ""
                paths.add(path)
            }
            val context = fragment.context
            // With a null context, the check is skipped and the copy starts directly.
            if (context != null && Operations.checkShowPermissionDialog(
                    context,
                    paths
                )
            ) {
                fragment.showMessage("SD card")
            } else {
                // Both lambdas receive the same doneList instance.
                val doneList = ArrayList<ApkDocItem>()
                fragment.startCopyFiles(
                    fragment.adapter?.getSelectedPaths() ?: ArrayList(),
                    AppRefreshLambda(fragment, doneList),
                    LaunchMainWithItemsLambda(fragment, doneList)
                )
            }
        }
    }
}
