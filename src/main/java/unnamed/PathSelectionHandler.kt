/*
 * Handles a destination path picked for copying APK items. The SD path opens the copy dialog at
 * once, while any other path is checked first: if it needs the permission dialog, a message is
 * shown and dismiss(false) keeps the picker open.
 */
package unnamed

import unnamed.CopyBottomSheet.CopyMode
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.sdUtils.Operations

class PathSelectionHandler(
    private val fragment: ApkListFragment,
    private val callback: CopyMode
) : (String, (Boolean) -> Unit) -> Unit {
    override fun invoke(path: String, dismiss: (Boolean) -> Unit) {
        if (path != Constant.SDPath) {
            // When the fragment has no context, neither dialog opens and dismiss is never called.
            fragment.context?.run {
                if (Operations.checkShowPermissionDialog(this, arrayListOf(path))) {
                    fragment.showMessage(path)
                    dismiss(false)
                } else {
                    fragment.showCopyDialog(path, callback)
                    dismiss(true)
                }
            }
        } else {
            fragment.showCopyDialog(path, callback)
            dismiss(true)
        }
    }
}
