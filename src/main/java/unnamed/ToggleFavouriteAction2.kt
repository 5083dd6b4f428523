package unnamed

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.app.AppActivity

class ToggleFavouriteAction2(private val fragment: ApkListFragment) : (() -> Unit) {
    override fun invoke() {
        // If clicks are not allowed, nothing happens, including the mode reset at the end.
        if (fragment.isClickAllowed()) {
            fragment.takeIf { fragment.adapter != null }?.adapter?.getSelectedItems()
                ?.let { selectedFiles ->
                    fragment.listAppViewModel.apply {
                        selectedFiles.forEach {
                            // A null favourite list counts as zero matches, so the add branch runs
                            // and its safe call does nothing.
                            if ((application?.managerModel?.listFavourite
                                    ?.count { e -> e.path == it.path } ?: 0) > 0
                            ) {
                                // Remove the last favourite entry with the same path
                                val index = application?.managerModel?.listFavourite
                                    ?.indexOfLast { file -> file.path == it.path }
                                if (index != null && index >= 0) {
                                    application?.managerModel?.listFavourite
                                        ?.removeAt(index)
                                }
                            } else {
                                application?.managerModel?.listFavourite
                                    ?.add(it)
                            }
                        }
                        application?.loadMediaInBackground()
                    }
                }
            fragment.takeIf {
                fragment.adapter != null
            }?.adapter?.let {
                if (it.getSelectedItems().size == 1) {
                    fragment.listAppViewModel.apply {
                        // This is checked after the toggle, so true means the item was just added.
                        if (isFavourite(it.getSelectedItems()[0])) {
                            val parent = (fragment.contentBinding as AppListBinding?)?.root
                            // This throws unless contentBinding is a non-null AppListBinding.
                            val binding = MediaQueryHelper.createSnackbar(parent!!, parent)
                            binding.message =
                                fragment.getString(
                                    R.string.message_add_favourite
                                )
                            binding.show()
                        } else {
                            val parent = (fragment.contentBinding as AppListBinding?)?.root
                            val binding = MediaQueryHelper.createSnackbar(parent!!, parent)
                            binding.message =
                                fragment.getString(
                                    R.string.message_remove_favourite
                                )
                            binding.show()
                        }
                    }
                }
            }
            fragment.setBottomPadding(false)
            (fragment.activity as? AppActivity)?.switchMode(BaseEditFragment.EditMode.NORMAL)
            fragment.adapter?.setSelectionMode(false)
        }
    }
}
