/*
 * Reports whether the single selected recent file is a favourite, passing (true, false) or (false,
 * false). With no adapter, or zero or several selected items, the callback is not called.
 */
package unnamed

class SingleItemCheckAction2(val fragment: RecentFilesFragment) :
    ((Boolean, Boolean) -> Unit) -> Unit {

    override fun invoke(callback: (Boolean, Boolean) -> Unit) {
        if (fragment.adapter?.let { it.getSelectedItems().size == 1 } == true) {
            if (fragment.viewModel.isFavourite(fragment.adapter!!.getSelectedItems()[0])) {
                callback.invoke(true, false)
            } else {
                callback.invoke(false, false)
            }
        }
    }
}
