/*
 * Opens the storage screen at the parent folder of a single selected search result, titled with
 * the storage string. Before that, it resets padding, search mode and selection mode.
 */
package unnamed

import android.os.Bundle
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.screen.storage.StorageActivity

class OpenStorageAction4(private val fragment: SearchFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.isClickAllowed()) {
            val selected = fragment.adapter?.getSelectedItems()
            // A null adapter, no selection or several items selected all do nothing.
            if (selected != null && selected.size == 1) {
                fragment.setBottomPadding(false)
                fragment.updateSearchMode(BaseEditFragment.EditMode.SEARCH, false)
                fragment.adapter?.setSelectionMode(false)

                (fragment.activity as? MainActivity)?.let {
                    ActivityLauncher.launchActivity(
                        it, StorageActivity(), Bundle().apply {
                            putString("key_storage_folder",
                                PathUtils.getParentPath(selected[0].path ?: ""))
                            putString("key_name_storage_screen", fragment.getString(R.string.storage))
                        }, fragment.activityLauncher5)
                }
            }
        }
    }
}
