package unnamed

import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.sdUtils.Operations

/**
 * Storage chosen for copying or moving the selected search results. A path that needs SD card
 * access shows the access message and keeps the chooser open; otherwise the copy sheet opens there.
 */
class SearchCopyDoneCallback(
    private val fragment: SearchFragment,
    private val mode: CopyBottomSheet.CopyMode
) : (String, (Boolean) -> Unit) -> Unit {
    override fun invoke(path: String, dismiss: (Boolean) -> Unit) {
        val context = fragment.context ?: return
        if (path != Constant.SDPath && Operations.checkShowPermissionDialog(context, arrayListOf(path))) {
            fragment.showMessage(path)
            dismiss(false)
            return
        }
        SearchFragment.newCopyDialog(fragment, path, mode, fragment.adapter?.getSelectedPaths() ?: arrayListOf())
        dismiss(true)
    }
}
