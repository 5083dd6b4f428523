/*
 * Passes whether the single selected item is a favourite, plus false, to the callback; otherwise
 * it is not called.
 */
package unnamed

val checkSelectedApk: ZipFilesFragment.() -> (((Boolean, Boolean) -> Unit) -> Unit) = {
    { callback ->
        if (adapter?.getSelectedItems()?.size == 1) {
            mViewModel.isFavourite(adapter!!.getSelectedItems()[0]).let {
                callback(it, false)
            }
        }
    }
}
