/*
 * When invoked and the fragment allows clicks, opens the storage file-list dialog in COPY mode.
 */
package unnamed

import com.dorvetor.filemanager.screen.storage.StorageFragment

class CopyAction(val fragment: StorageFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.isClickAllowed()) StorageFragment.showFileListDialog(
            fragment,
            CopyBottomSheet.CopyMode.COPY
        )
    }
}
