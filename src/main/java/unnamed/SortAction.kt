package unnamed

import com.dorvetor.filemanager.screen.storage.StorageFragment

/**
 * Move button of the storage screen: asks for the storage to move the selected files to.
 */
class SortAction(private val fragment: StorageFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.isClickAllowed()) {
            StorageFragment.showFileListDialog(fragment, CopyBottomSheet.CopyMode.MOVE)
        }
    }
}
