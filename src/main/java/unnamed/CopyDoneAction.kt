package unnamed

import com.dorvetor.filemanager.model.ApkDocItem

/**
 * First step of moving large files to the safe folder: keeps the selected items in moved, then
 * leaves selection mode.
 */
class CopyDoneAction(
    private val fragment: LargeFilesFragment,
    private val moved: MutableList<ApkDocItem>
) : () -> Unit {
    override fun invoke() {
        moved.addAll(fragment.adapter?.getSelectedItems() ?: emptyList())
        fragment.setBottomActionMode(false)
        fragment.adapter?.setSelectionMode(false)
    }
}
