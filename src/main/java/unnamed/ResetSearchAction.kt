/*
 * Returns the search fragment to plain search mode, removing bottom padding and turning selection
 * off.
 */
package unnamed

class ResetSearchAction(private val searchFragment: SearchFragment) : (() -> Unit) {
    override fun invoke() {
        searchFragment.setBottomPadding(show = false)
        searchFragment.updateSearchMode(mode = BaseEditFragment.EditMode.SEARCH)
        searchFragment.adapter?.setSelectionMode(isEnable = false)
    }
}
