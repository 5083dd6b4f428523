/*
 * Toggles favourite status for each selected zip item by path, then leaves edit mode. An item
 * whose path is already in listFavourite loses an entry; otherwise it is added. After a background
 * reload, a snackbar reports the add or remove, only when exactly one item is selected. Nothing
 * runs unless clicks are allowed.
 */
package unnamed

import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvetor.filemanager.R

class ToggleFavouriteAction(val fragment: ZipFilesFragment) : () -> Unit {
  override fun invoke() {
    if (fragment.isClickAllowed()) {
      fragment.adapter?.run {
        val viewModel = fragment.mViewModel

        val selectedItems = getSelectedItems()
        for (item in selectedItems) {
          // Only the last matching entry is removed, so an item listed twice keeps one entry after
          // a toggle.
          val haveFavourite =
            viewModel.app?.managerModel?.listFavourite?.count { it.path == item.path } ?: 0
          if (haveFavourite > 0) {
            val pos =
              viewModel.app?.managerModel?.listFavourite?.indexOfLast { it.path == item.path }
            pos?.let { viewModel.app?.managerModel?.listFavourite?.removeAt(it) }
          } else {
            viewModel.app?.managerModel?.listFavourite?.add(item)
          }
        }
        viewModel.app?.loadMediaInBackground()
      }

      fragment.adapter?.run {
        if (getSelectedItems().size == 1) {
          if (fragment.mViewModel.isFavourite(getSelectedItems()[0])) {
            val layout: ConstraintLayout? = (fragment.contentBinding as FragmentZipFilesBinding?)?.root
            val snackbar = MediaQueryHelper.createSnackbar(layout!!, layout).apply {
              message = fragment.getString(R.string.message_add_favourite)
            }
            snackbar.show()
          } else {
            val layout: ConstraintLayout? = (fragment.contentBinding as FragmentZipFilesBinding?)?.root
            val snackbar = MediaQueryHelper.createSnackbar(layout!!, layout).apply {
              message = fragment.getString(R.string.message_remove_favourite)
            }
            snackbar.show()
          }
        }
      }

      // Selection is cleared only here, after the snackbar check that still reads it.
      fragment.setBottomPadding(false)
      fragment.applyMode(BaseEditFragment.EditMode.NORMAL)
      fragment.adapter?.setSelectionMode(false)
    }
  }
}
