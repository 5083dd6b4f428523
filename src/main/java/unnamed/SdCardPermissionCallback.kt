package unnamed

import com.dorvetor.filemanager.model.ApkDocItem

/**
 * First step of moving documents to the safe folder: keeps the selected documents in moved, then
 * returns the list to normal mode.
 */
class SdCardPermissionCallback(
    private val fragment: DocumentFragment,
    private val moved: ArrayList<ApkDocItem>
) : () -> Unit {
    override fun invoke() {
        moved.addAll(fragment.adapter?.getSelectedItems() ?: emptyList())
        fragment.updateModeUi(BaseEditFragment.EditMode.NORMAL)
        fragment.setListPadding(false)
        fragment.adapter?.setSelectionMode(false)
    }
}
