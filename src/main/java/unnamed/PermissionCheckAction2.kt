/*
 * Copy action for the zip list. It runs only when clicks are allowed and at least one path is
 * selected. If the selected items' paths need the SD card permission dialog, it shows a message.
 * Otherwise it starts the copy with reload and launch callbacks.
 */
package unnamed

import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.sdUtils.Operations

class PermissionCheckAction2(
    val owner: ZipFilesFragment,
) : () -> Unit {
    override fun invoke() {
        if (owner.isClickAllowed()) {
            if ((owner.adapter?.getSelectedPaths()?.size ?: 0) > 0) {
                val selectedItems = owner.adapter?.getSelectedItems() ?: ArrayList()
                val paths = arrayListOf<String>()
                for (item in selectedItems) {
                    paths.add(item.path ?: "")
                }
                val context = owner.context
                if (context != null && Operations.checkShowPermissionDialog(context, paths)) {
                    owner.showMessage("SD card")
                } else {
                    val docsUri = ArrayList<ApkDocItem>()
                    // Both callbacks receive the same docsUri instance, which starts empty.
                    owner.startCopyFiles(owner.adapter?.getSelectedPaths() ?: ArrayList(), ReloadDocsAction(owner, docsUri), ApkLaunchMainLambda(owner, docsUri))
                }
            }
        }
    }
}
