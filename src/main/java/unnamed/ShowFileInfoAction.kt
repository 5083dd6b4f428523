/*
 * When clicks are allowed, creates a home shortcut for the selected file if exactly one is
 * selected, then in every allowed case hides the bottom bar and returns the storage list to
 * normal, non-selection mode.
 */
package unnamed

import com.dorvetor.filemanager.model.FileType
import com.dorvetor.filemanager.screen.storage.StorageFragment

class ShowFileInfoAction(private val storageFragment: StorageFragment) : (() -> Unit) {
    override fun invoke() {
        if (storageFragment.isClickAllowed()) {
            if ((storageFragment.adapter?.getSelectedFileInfos()?.size ?: 0) == 1) {
                // Missing fields fall back to not-a-folder, fileunknown and empty strings.
                val item = storageFragment.adapter?.getSelectedFileInfos()?.getOrNull(0)
                storageFragment.createHomeShortcut(
                    item?.isFolder ?: false,
                    item?.fileType ?: FileType.fileunknown,
                    item?.filePath.orEmpty(),
                    item?.fileName.orEmpty(),
                    item?.mineType.orEmpty()
                )
            }
            storageFragment.setBottomBarVisible(false)
            storageFragment.setMode(BaseEditFragment.EditMode.NORMAL)
            storageFragment.adapter?.setSelectionMode(false)
        }
    }
}
