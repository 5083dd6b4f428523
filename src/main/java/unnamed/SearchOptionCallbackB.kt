package unnamed

/**
 * Move button of the search results: asks for the storage to move the selected files to.
 */
class SearchOptionCallbackB(private val fragment: SearchFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.isClickAllowed()) {
            SearchFragment.showCopyDialog(fragment, CopyBottomSheet.CopyMode.MOVE)
        }
    }
}
