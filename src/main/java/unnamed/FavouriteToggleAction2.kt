/*
 * Toggles the favourite state of every item selected in RecentFilesFragment's adapter, but only
 * when clicks are allowed. It then shows a snackbar when exactly one item was selected, and
 * returns the screen to normal, non-selection mode. The favourite list lives in the shared
 * managerModel. loadMediaInBackground is called once after all toggles.
 */
package unnamed

import com.dorvetor.filemanager.R

class FavouriteToggleAction2(
    private val fragment: RecentFilesFragment,
) : () -> Unit {

    override fun invoke() {
        if (fragment.isClickAllowed()) {
            fragment.adapter?.let { apkDocAdapter ->
                val listSelect = apkDocAdapter.getSelectedItems()
                for (itemSelect in listSelect) {
                    // Matching is by path only. If app or managerModel is null, the count falls
                    // back to 0 and the add below is skipped as well.
                    val countSame = fragment.viewModel.app?.managerModel?.listFavourite
                        ?.count { it.path == itemSelect.path } ?: 0
                    if (countSame > 0) {
                        // Only the last favourite entry with the same path is removed
                        val index = fragment.viewModel.app?.managerModel?.listFavourite
                            ?.indexOfLast { it.path == itemSelect.path }
                        if (index != null && index >= 0) {
                            fragment.viewModel.app?.managerModel?.listFavourite?.removeAt(index)
                        }
                    } else {
                        fragment.viewModel.app?.managerModel?.listFavourite?.add(itemSelect)
                    }
                }
                fragment.viewModel.app?.loadMediaInBackground()
            }

            fragment.adapter?.apply {
                // This runs after the toggle loop, so isFavourite sees the new state. For example,
                // a path stored twice loses only one entry, still counts as favourite, and shows
                // the add message.
                if (getSelectedItems().size == 1) {
                    val itemSelect = getSelectedItems()[0]
                    if (fragment.viewModel.isFavourite(
                            itemSelect
                        )
                    ) {
                        val layout = fragment.binding?.root
                        val snackbar = SnackbarBuilder(layout!!)
                        snackbar.message = fragment.getString(R.string.message_add_favourite)
                        snackbar.show()
                    } else {
                        val layout = fragment.binding?.root
                        val snackbar = SnackbarBuilder(layout!!)
                        snackbar.message = fragment.getString(R.string.message_remove_favourite)
                        snackbar.show()
                    }
                }
            }
            // Selection mode is turned off last, because the steps above still read
            // getSelectedItems().
            fragment.setBottomPadding(false)
            fragment.setMode(BaseEditFragment.EditMode.NORMAL)
            fragment.adapter?.setSelectionMode(false)
        }
    }
}
