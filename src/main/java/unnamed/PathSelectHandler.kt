package unnamed

import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.sdUtils.Operations

/**
 * Handles a chosen destination path. Outside the SD-card root the storage
 * permission is checked first; then it delegates to showOperationDialog.
 */
class PathSelectHandler(
    private val fragment: ZipFilesFragment,
    private val listener: CopyBottomSheet.CopyMode,
    private val pathList: ArrayList<String>
) : (String, (Boolean) -> Unit) -> Unit {

    override fun invoke(path: String, dismiss: (Boolean) -> Unit) {
        // Exact string match; subfolders of the SD root still go through the permission check.
        if (path == Constant.SDPath) {
            // Root SD path selected directly → open operation dialog then close
            fragment.showOperationDialog(path, listener, pathList)
            dismiss(true)
        } else {
            // Without a context it returns without calling dismiss.
            val ctx = fragment.context ?: return
            if (Operations.checkShowPermissionDialog(ctx, arrayListOf(path))) {
                fragment.showMessage(path)
                // The sheet gets dismiss(false) after the permission dialog is shown.
                dismiss(false)
            } else {
                fragment.showOperationDialog(path, listener, pathList)
                dismiss(true)
            }
        }
    }
}
