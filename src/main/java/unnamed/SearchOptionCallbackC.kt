package unnamed

/**
 * Copy button of the search results: asks for the storage to copy the selected files to.
 */
class SearchOptionCallbackC(private val fragment: SearchFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.isClickAllowed()) {
            SearchFragment.showCopyDialog(fragment, CopyBottomSheet.CopyMode.COPY)
        }
    }
}
