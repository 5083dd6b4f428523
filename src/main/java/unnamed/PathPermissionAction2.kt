package unnamed

import unnamed.CopyBottomSheet.CopyMode
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.sdUtils.Operations

class PathPermissionAction2(
    val target: AllSongsFragment,
    val operation: CopyMode,
    val sourcePaths: ArrayList<String>
) : Function2<String, (Boolean) -> Unit, Unit> {
    /**
     * dismiss(true) is called only after the copy/move sheet is shown. dismiss(false) follows a
     * permission message. A null context returns without calling dismiss at all.
     */
    override fun invoke(path: String, dismiss: (Boolean) -> Unit) {
        var requiresAuth = false

        // If the target is the SD card root, we can proceed automatically
        if (path != Constant.SDPath) {
            // Check if we have permission for this custom path
            val context = target.context ?: return
            val pathsToCheck = arrayListOf(path)

            if (Operations.checkShowPermissionDialog(context, pathsToCheck)) {
                // A permission dialog is needed for this path
                requiresAuth = true
                target.showMessage(path)
            }
        }

        if (!requiresAuth) {
            target.showCopyMoveSheet(path, sourcePaths, operation)
            dismiss(true)
        } else {
            dismiss(false)
        }
    }
}
