package unnamed

/**
 * Restoring files out of the safe folder failed: the loader goes away and the list shows the
 * files as they are now.
 */
class SafeFolderFailureAction(private val fragment: SafeFolderFragment) : () -> Unit {
    override fun invoke() {
        fragment.setLoadingVisible(false)
        fragment.mViewModel.reloadFiles()
    }
}
