/*
 * Toggles favourite membership for every selected search result, then, when exactly one item is
 * selected, shows a snackbar saying whether it was added or removed, and finally leaves selection
 * mode. Nothing happens when the fragment refuses the click.
 */
package unnamed

import com.dorvetor.filemanager.R

class FavouriteToggleAction(private val fragment: SearchFragment) : () -> Unit {

    override fun invoke() {
        if (fragment.isClickAllowed()) {
            fragment.adapter?.let { adapter ->
                val selectedItems = adapter.getSelectedItems()
                val viewModel = fragment.mViewModel
                selectedItems.forEach {
                    val sameFavourites = viewModel.app?.managerModel?.listFavourite?.filter { c -> c.path == it.path } ?: listOf()
                    if (sameFavourites.isNotEmpty()) {
                        var position: Int? = null
                        // The loop keeps overwriting position, so the last matching index wins and
                        // only that one entry is removed even if the path is listed several times.
                        viewModel.app?.managerModel?.listFavourite?.forEachIndexed { index, sameItem ->
                            if (sameItem.path == it.path) {
                                position = index
                            }
                        }
                        if (position == null) {
                            return@forEach
                        }
                        viewModel.app?.managerModel?.listFavourite?.removeAt(position!!)
                    }
                    else {
                        viewModel.app?.managerModel?.listFavourite?.add(it)
                    }
                }
                (viewModel.app)?.loadMediaInBackground()
            }
            // Selection is read before selection mode is switched off below, and isFavourite sees
            // the already toggled list, so true means the item was just added.
            if (fragment.adapter?.getSelectedItems()?.size == 1) {
                val binding: FragmentSearchBinding? = fragment.contentBinding as FragmentSearchBinding?
                val view = binding?.root
                if (fragment.mViewModel.isFavourite(fragment.adapter?.getSelectedItems()?.get(0)!!)) {
                    val snackbar = MediaQueryHelper.createSnackbar(view!!, view)
                    snackbar.message = fragment.getString(R.string.message_add_favourite)
                    snackbar.show()
                }
                else {
                    val snackbar = MediaQueryHelper.createSnackbar(view!!, view)
                    snackbar.message = fragment.getString(R.string.message_remove_favourite)
                    snackbar.show()
                }
            }
            // These three steps return the screen to plain search after the action, whether or not
            // anything was selected.
            fragment.setBottomPadding(false)
            fragment.updateSearchMode(BaseEditFragment.EditMode.SEARCH)
            fragment.adapter?.setSelectionMode(false)
        }
    }
}
