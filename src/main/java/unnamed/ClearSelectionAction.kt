/*
 * Leaves selection mode in the document fragment, but only while clicks are allowed. If exactly
 * one item is selected, it first calls createHomeShortcut with false and that item's path, name
 * and MIME type, using an empty string for any null field. It then removes the list padding,
 * switches the UI to normal mode and turns off the adapter's selection mode.
 */
package unnamed

import com.dorvetor.filemanager.model.FileType

class ClearSelectionAction(private val fragment: DocumentFragment) : () -> Unit {
        override fun invoke() {
            if (fragment.isClickAllowed()) {
                fragment.adapter?.let {
                    if (it.getSelectedItems().size == 1) {
                        val itemSelected = it.getSelectedItems().getOrNull(0)
                        fragment.createHomeShortcut(
                            false,
                            FileType.fileDoc,
                            itemSelected?.path ?: "",
                            itemSelected?.name ?: "",
                            itemSelected?.mineType ?: ""
                        )
                    }
                }
                fragment.setListPadding(false)
                fragment.updateModeUi(BaseEditFragment.EditMode.NORMAL)
                fragment.adapter?.setSelectionMode(false)
            }
        }
    }
