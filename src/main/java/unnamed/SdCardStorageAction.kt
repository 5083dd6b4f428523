/*
 * Runs as a click action that copies the document fragment's selected paths. If Operations reports
 * a permission dialog case for the selected items, it shows a message instead.
 */
package unnamed

import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.sdUtils.Operations

class SdCardStorageAction(
    val fragment: DocumentFragment
) : () -> Unit {
    operator override fun invoke() {
        if (fragment.isClickAllowed()) {
            if ((fragment.adapter?.getSelectedPaths()?.size ?: 0) > 0) {
                // A null context makes let return null, which is not true, so the copy starts
                // without the check.
                if (fragment.context?.let {
                        Operations.checkShowPermissionDialog(
                            it,
                            (fragment.adapter?.getSelectedItems() ?: arrayListOf()).mapTo(ArrayList()) { file -> file.path ?: "" }
                        )
                    } == true)
                    fragment.showMessage("SD card")
                else {
                    // Both callbacks receive this same list instance.
                    var listResult = arrayListOf<ApkDocItem>()
                    fragment.startCopyFiles(
                        fragment.adapter?.getSelectedPaths() ?: arrayListOf(),
                        SdCardPermissionCallback(fragment, listResult),
                        LaunchMainAction3(fragment, listResult)
                    )
                }
            }
        }
    }
}
