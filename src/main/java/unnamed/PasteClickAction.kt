package unnamed

/**
 * Moves the selected recent files: opens the file list in move mode, only when clicks are allowed.
 */
class PasteClickAction(private val owner: RecentFilesFragment) : () -> Unit {
    override fun invoke() {
        if (owner.isClickAllowed()) {
            owner.showChooseFolder(CopyBottomSheet.CopyMode.MOVE)
        }
    }
}
