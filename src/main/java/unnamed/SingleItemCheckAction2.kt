package unnamed

class SingleItemCheckAction2(val fragment: RecentFilesFragment) :
    ((Boolean, Boolean) -> Unit) -> Unit {

    override fun invoke(callback: (Boolean, Boolean) -> Unit) {
        // The callback runs only with exactly one selected item; otherwise nothing is reported.
        if (fragment.adapter?.let { it.selectedItems.size == 1 } == true) {
            if (fragment.mViewModel.isFavourite(fragment.adapter!!.selectedItems[0])) {
                callback.invoke(true, false)
            } else {
                callback.invoke(false, false)
            }
        }
    }
}
