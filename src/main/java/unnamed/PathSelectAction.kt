/*
 * Handles a chosen copy destination. Selected paths go to the copy sheet only once the path is
 * usable, and dismiss reports whether that happened.
 */
package unnamed

import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.sdUtils.Operations

class PathSelectAction(private val fragment: RecentFilesFragment, private val callback: CopyBottomSheet.CopyMode) :
    Function2<String, (Boolean) -> Unit, Unit> {

    override fun invoke(path: String, dismiss: (Boolean) -> Unit) {
        // The SD path skips the permission check and opens the copy sheet at once.
        if (path == Constant.SDPath) {
            val list = fragment.adapter?.getSelectedPaths()
            fragment.showCopyBottomSheet(path, callback, list ?: arrayListOf())
            dismiss.invoke(true)
        } else {
            // With no context attached, nothing is shown and dismiss is never called.
            fragment.context?.let {
                val listShow = arrayListOf(path)
                val isNeed = Operations.checkShowPermissionDialog(it, listShow)
                // When a permission dialog is needed, a message is shown and dismiss gets false
                // instead of opening the copy sheet.
                if (isNeed) {
                    fragment.showMessage(path)

                    dismiss.invoke(false)
                } else {
                    val list = fragment.adapter?.getSelectedPaths()
                    fragment.showCopyBottomSheet(path, callback, list ?: arrayListOf())
                    dismiss.invoke(true)
                }
            }
        }
    }
}
