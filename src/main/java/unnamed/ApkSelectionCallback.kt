/*
 * Acts only when exactly one app is selected: it sets the fragment's visible actions for that
 * single selection, then tells the callback whether that app is a favourite. The callback's second
 * argument is always false.
 */
package unnamed

class ApkSelectionCallback(private val target: ApkListFragment) : ((Boolean, Boolean) -> Unit) -> Unit {
    override fun invoke(callback: (Boolean, Boolean) -> Unit) {
        if (target.adapter?.getSelectedItems()?.size == 1) {
            target.applyVisibilities(
                mode = target.adapter?.getSelectedItems()?.size ?: 0,
                paste = false
            )
            target.listAppViewModel.apply {
                if (isFavourite(target.adapter!!.getSelectedItems()[0])) {
                    callback.invoke(true, false)
                } else {
                    callback.invoke(false, false)
                }
            }
        }
    }
}
