package unnamed

/**
 * Calls [FavouriteFilesFragment.updateSelection] when invoked with `true`.
 */
class SelectionChangeListener(val fragment: FavouriteFilesFragment) : (Boolean) -> Unit {
    /**
     * True is the extract dialog's Cancel: the extraction stops and the list refreshes. A false
     * result (finished) is ignored.
     */
    override fun invoke(result: Boolean) {
        if (result) {
            fragment.cancelTask()
            fragment.mViewmodel.loadFavourites()
        }
    }
}
