/*
 * Toggles the pin state of each file selected in the storage adapter against the app's pin list,
 * then reloads media in the background. When exactly one file is selected, it shows a snackbar
 * saying whether that file is now pinned. It always ends by leaving edit mode.
 */
package unnamed

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.storage.StorageFragment

class PinSelectedItemsAction(private val fragment: StorageFragment) : () -> Unit {
    override fun invoke() {
        if (!fragment.isClickAllowed()) return
        val adapter = fragment.adapter
        if (adapter != null) {
            val selectedFiles = adapter.getSelectedFileInfos()
            val vm = fragment.mViewModel
            // Toggle the pin state of every selected file
            selectedFiles.forEach { fi ->
                val list = vm.app?.managerModel?.listPin
                val count = list?.count { it.filePath == fi.filePath } ?: 0
                // A file already in the list is unpinned by removing its last matching entry.
                // Otherwise it is appended to the list. A null pin list gives count 0 and changes
                // nothing.
                if (count > 0) {
                    val index = list?.indexOfLast { it.filePath == fi.filePath } ?: return@forEach
                    if (index < 0) return@forEach
                    list?.removeAt(index)
                } else {
                    list?.add(fi)
                }
            }
            vm.app?.loadMediaInBackground()
        }
        fragment.adapter?.also { adapter ->
            if (adapter.getSelectedFileInfos().size == 1) {
                val vm = fragment.mViewModel
                val isPinned = vm.isPinned(adapter.getSelectedFileInfos().first())
                val rootView = fragment.contentBinding?.root
                if (isPinned) SnackbarBuilder(rootView!!).apply {
                    message = fragment.getString(R.string.pin_item_to_top)
                    show()
                } else SnackbarBuilder(rootView!!).apply {
                    message = fragment.getString(R.string.un_pin_item_from_top)
                    show()
                }
            }
        }
        // Leaves editing: the path is reset with null, the bottom bar is hidden, the mode is set
        // to NORMAL and selection is switched off.
        fragment.mViewModel.openPath(null)
        fragment.setBottomBarVisible(false)
        fragment.setMode(BaseEditFragment.EditMode.NORMAL)
        fragment.adapter?.setSelectionMode(false)
    }
}
