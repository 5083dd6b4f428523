/*
 * Handles a destination chosen for copying or moving videos. The SD path goes straight to the
 * copy/move dialog. Any other path first passes a permission check, which may show a message
 * instead. Dismiss gets true when the dialog was opened and false when the message was shown.
 */
package unnamed

import unnamed.CopyBottomSheet.CopyMode
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.sdUtils.Operations

class PermissionCheckAction3(
    private val target: VideoListFragment,
    private val copyMode: CopyMode,
    private val pathFile: ArrayList<String>
) : (String, (Boolean) -> Unit) -> Unit {
    override fun invoke(path: String, dismiss: (Boolean) -> Unit) {
        if (path != Constant.SDPath) {
            val context = target.context
            // Without a context, no dialog opens and dismiss is never called.
            if (context != null) {
                if (Operations.checkShowPermissionDialog(context, arrayListOf(path))) {
                    target.showMessage(mess = path)
                    dismiss.invoke(false)
                } else {
                    VideoListFragment.showCopyMoveDialog(target, path, copyMode, pathFile)
                    dismiss.invoke(true)
                }
            }
        } else {
            VideoListFragment.showCopyMoveDialog(target, path, copyMode, pathFile)
            dismiss.invoke(true)
        }
    }
}
