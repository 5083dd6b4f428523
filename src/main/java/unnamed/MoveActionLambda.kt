/*
 * Opens the file-list dialog in MOVE mode, only when owner.isClickAllowed() returns true.
 */
package unnamed

class MoveActionLambda(val owner: ApkListFragment) : () -> Unit{

    override fun invoke() {
            if (owner.isClickAllowed()) {
                owner.showFileListDialog(CopyBottomSheet.CopyMode.MOVE)
            }
        }
}
