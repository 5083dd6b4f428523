/*
 * Click action for the zip files screen. When clicks are allowed and exactly one item is selected,
 * it creates a home shortcut for that item as a file archive. It then always leaves edit mode by
 * dropping the bottom padding, switching to NORMAL and turning off selection.
 */
package unnamed

import com.dorvetor.filemanager.model.FileType
import unnamed.BaseEditFragment.EditMode

class ArchiveSelectionAction(val owner: ZipFilesFragment) : () -> Unit {
    override fun invoke() {
        // Returning here also skips leaving edit mode, so the selection stays as it was.
        if (!owner.isClickAllowed()) {
            return
        }
        val fileAdapter = owner.adapter
        if (fileAdapter != null && fileAdapter.getSelectedItems().size == 1) {
            val fileAdapter2 = owner.adapter
            val fileModel = fileAdapter2?.getSelectedItems()?.getOrNull(0)
            owner.createHomeShortcut(
                false,
                FileType.filearchive,
                fileModel?.path ?: "",
                fileModel?.name ?: "",
                fileModel?.mineType ?: ""
            )
        }
        owner.setBottomPadding(false)
        owner.applyMode(EditMode.NORMAL)
        val fileAdapter3 = owner.adapter
        fileAdapter3?.setSelectionMode(false)
    }
}
