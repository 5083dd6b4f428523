/*
 * Callback that hands a list of items to the owner's copy/move dialog.
 */
package unnamed

import com.dorvetor.filemanager.model.ItemCopy

class ListUpdateAction(private val owner: CopyBottomSheet) : (ArrayList<ItemCopy>) -> Unit {

    override fun invoke(listCheck: ArrayList<ItemCopy>) {
        owner.showCopyMoveDialog(listCheck)
    }

}
