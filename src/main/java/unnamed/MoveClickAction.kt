package unnamed

/**
 * Move button of the archive list: asks for the storage to move the selected archives to.
 */
class MoveClickAction(private val fragment: ZipFilesFragment) : () -> Unit {
    override fun invoke() {
        if (!fragment.isClickAllowed()) return
        val paths = fragment.adapter?.getSelectedPaths() ?: ArrayList()
        if (paths.isNotEmpty()) {
            fragment.showFileListDialog(CopyBottomSheet.CopyMode.MOVE, paths)
        }
    }
}
