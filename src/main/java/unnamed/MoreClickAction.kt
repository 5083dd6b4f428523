package unnamed

/**
 * More button of the archive list: with exactly one selected item the menu callback learns
 * whether that item is a favourite; otherwise nothing is reported.
 */
class MoreClickAction(private val fragment: ZipFilesFragment) : ((Boolean, Boolean) -> Unit) -> Unit {
    override fun invoke(callback: (Boolean, Boolean) -> Unit) {
        val selected = fragment.adapter?.getSelectedItems() ?: return
        if (selected.size == 1) {
            callback.invoke(fragment.mViewModel.isFavourite(selected[0]), false)
        }
    }
}
