package unnamed

/**
 * Calls [FavouriteFilesFragment.updateSelection] when invoked with `true`.
 */
class SelectionChangeListener(val fragment: FavouriteFilesFragment) : (Boolean) -> Unit {
    /**
     * A false result is ignored. The selection refreshes only on true.
     */
    override fun invoke(result: Boolean) {
        if (result) fragment.mViewmodel.loadFavourites()
    }
}
