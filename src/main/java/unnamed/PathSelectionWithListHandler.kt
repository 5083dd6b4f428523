/*
 * Handles a destination path picked for copying or moving the selected photos. The SD path opens
 * the copy/move dialog directly. Any other path is checked first; if it needs the permission
 * dialog, the fragment shows a message and calls dismiss(false).
 */
package unnamed

import unnamed.CopyBottomSheet.CopyMode
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.sdUtils.Operations

class PathSelectionWithListHandler(
    private val fragment: PhotoListFragment,
    private val callback: CopyMode,
    private val selectedList: ArrayList<String>
) : (String, (Boolean) -> Unit) -> Unit {
    override fun invoke(path: String, dismiss: (Boolean) -> Unit) {
        if (path != Constant.SDPath) {
            // When the fragment has no context, nothing opens and dismiss is never called, so the
            // picker gets no answer.
            fragment.context?.run {
                if (Operations.checkShowPermissionDialog(this, arrayListOf(path))) {
                    fragment.showMessage(path)
                    dismiss(false)
                } else {
                    // The list captured at construction is passed on, so the dialog acts on the
                    // selection as it was when the picker opened.
                    fragment.showCopyMoveDialog(
                        path, callback, selectedList
                    )
                    dismiss(true)
                }
            }
        } else {
            fragment.showCopyMoveDialog(
                path, callback, selectedList
            )
            dismiss(true)
        }
    }
}
