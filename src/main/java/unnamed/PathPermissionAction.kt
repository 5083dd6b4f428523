/*
 * Handles a picked copy destination. The SD path always goes straight to the path sheet.
 */
package unnamed

import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.sdUtils.Operations

class PathPermissionAction(
    private val fragment: DocumentFragment,
    private val mode: CopyBottomSheet.CopyMode
) : Function2<String, Function1<Boolean, Unit>, Unit> {

    override fun invoke(path: String, onResult: Function1<Boolean, Unit>) {
        if (path != Constant.SDPath) {
            val context = fragment.context ?: return
            val pathList = arrayListOf(path)
            // If a permission dialog is needed, the fragment shows a message for the path and
            // onResult gets false; otherwise the sheet opens and onResult gets true. A fragment
            // without a context gets no result at all.
            if (Operations.checkShowPermissionDialog(context, pathList)) {
                fragment.showMessage(path)
                onResult.invoke(false)
            } else {
                fragment.showPathBottomSheet(path, mode)
                onResult.invoke(true)
            }
        } else {
            fragment.showPathBottomSheet(path, mode)
            onResult.invoke(true)
        }
    }
}
