package unnamed

import com.dorvetor.filemanager.model.FileInfo

/**
 * Hands the checked files straight to the copy/move dialog.
 */
class ListUpdateAction(private val owner: CopyBottomSheet) : (ArrayList<FileInfo>) -> Unit {

    override fun invoke(listCheck: ArrayList<FileInfo>) {
        owner.showCopyMoveDialog(listCheck)
    }

}
