/*
 * Given a chosen destination, opens the copy bottom sheet with the owner's extract type and the
 * adapter's selected paths, or an empty list when there is no adapter or selection.
 */
package unnamed

import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.sdUtils.Operations

class ExtractPathHandler(
    val owner: LargeFilesFragment,
    val extractType: CopyBottomSheet.CopyMode
) : (String, (Boolean) -> Unit) -> Unit {

    override fun invoke(path: String, dismiss: (Boolean) -> Unit) {
        // Only a path equal to the SD path skips the permission check.
        val isSdPath = path == Constant.SDPath
        var list: ArrayList<String>?
        if (!isSdPath) {
            // A missing context returns without calling dismiss.
            val context = owner.context ?: return
            // When the check applies, a message is shown and dismiss gets false instead of opening
            // the sheet.
            if (Operations.checkShowPermissionDialog(context, arrayListOf(path))) {
                owner.showMessage(path)
                dismiss(false)
            } else {
                list = owner.adapter?.getSelectedPaths()
                owner.showCopyBottom(path, extractType, list ?: arrayListOf())
                dismiss(true)
            }
        } else {
            list = owner.adapter?.getSelectedPaths()
            owner.showCopyBottom(path, extractType, list ?: arrayListOf())
            dismiss(true)
        }
    }
}
