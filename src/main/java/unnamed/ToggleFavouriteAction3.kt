/*
 * Toggles the favourite state of each item selected in the large files list, then reloads media in
 * the background. When exactly one item is selected, a snackbar reports whether it is now a
 * favourite. The screen then returns to normal mode with selection turned off.
 */
package unnamed

import com.dorvetor.filemanager.R

class ToggleFavouriteAction3(private val owner: LargeFilesFragment) : () -> Unit {
    override fun invoke() {
        if (!owner.isClickAllowed()) return
        owner.adapter?.run {
            val selectedList = getSelectedItems()
            selectedList.forEach { item ->
                val n = owner.mViewModel.app?.managerModel?.listFavourite?.filter {
                    it.path == item.path
                }?.size ?: 0
                if (n > 0) {
                    // Remove the last favourite entry with the same path
                    var m: Int? = null
                    // Only the last entry with a matching path is removed, so a path listed twice
                    // stays a favourite after one press.
                    owner.mViewModel.app?.managerModel?.listFavourite?.forEachIndexed { index, favourite ->
                        if (favourite.path == item.path) m = index
                    }

                    val index = m
                    if (index != null) owner.mViewModel.app?.managerModel?.listFavourite?.removeAt(index)
                } else owner.mViewModel.app?.managerModel?.listFavourite?.add(item)
            }

            owner.mViewModel.app?.loadMediaInBackground()
        }

        // The selection is read here, before selection mode is switched off at the end of
        // invoke().
        if (owner.adapter?.getSelectedItems()?.size == 1) {
            // The check runs after the toggle, so true means the item was just added.
            if (owner.mViewModel.isFavourite(owner.adapter!!.getSelectedItems()[0])) {
                val layout = owner.contentBinding?.root
                MediaQueryHelper.createSnackbar(
                        layout!!,
                        layout
                        ).run {
                            message = owner.getString(R.string.message_add_favourite)
                            show()
                        }
            } else {
                val layout = owner.contentBinding?.root
                MediaQueryHelper.createSnackbar(
                        layout!!,
                        layout
                        ).run {
                            message = owner.getString(R.string.message_remove_favourite)
                            show()
                        }
            }
        }

        owner.setViewMode(BaseEditFragment.EditMode.NORMAL)
        owner.adapter?.setSelectionMode(false)
    }
}
