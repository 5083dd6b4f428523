/*
 * Tells the callback whether the single selected search result is a favourite; with zero or
 * several selections the callback is not called.
 */
package unnamed

class SingleItemCheckAction(private val fragment: SearchFragment) : ((Boolean, Boolean) -> Unit) -> Unit {

    override fun invoke(callback: (hasFavorite: Boolean, hasNoFavorite: Boolean) -> Unit) {
        fragment.adapter?.apply {
            if (getSelectedItems().size == 1) {
                fragment.mViewModel.run {
                    if (isFavourite(getSelectedItems()[0])) {
                        callback(true,false)
                    } else {
                        callback(false, false)
                    }
                }
            }
        }
    }

}
