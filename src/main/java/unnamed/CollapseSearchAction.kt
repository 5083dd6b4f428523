package unnamed

/**
 * Collapses the search view if there is one, then resets bottom padding and selection; the
 * safe-folder end that runs with it reloads the view model.
 */
internal class CollapseSearchAction(private val fragment: PhotoListFragment) : () -> Unit {
    override fun invoke() {
        val searchItem = fragment.imageActivity.searchItem
        searchItem?.collapseActionView()

        fragment.setBottomPadding(false)
        fragment.clearSelectionMode()
    }
}
