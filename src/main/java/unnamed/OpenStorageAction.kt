/*
 * Opens the storage screen at the parent folder of the single selected APK after leaving selection
 * mode. Nothing happens when clicks are not allowed, or when zero or several items are selected.
 */
package unnamed

import android.os.Bundle
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.app.AppActivity
import com.dorvetor.filemanager.screen.storage.StorageActivity

class OpenStorageAction(private val fragment: ApkListFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.isClickAllowed()) {
            val items = fragment.adapter?.getSelectedItems()
            // A null adapter yields a null size, which also fails this check.
            if (items?.size == 1) {
                fragment.setBottomPadding(false)
                (fragment.activity as? AppActivity)?.switchMode(BaseEditFragment.EditMode.NORMAL)
                fragment.adapter?.setSelectionMode(false)
                val activity = fragment.activity as? AppActivity
                activity?.let {
                    ActivityLauncher.launchActivity(
                        it,
                        StorageActivity(),
                        Bundle().apply {
                            // A null path becomes an empty string before PathUtils.getParentPath
                            // takes its parent folder.
                            putString(
                                "key_storage_folder", PathUtils.getParentPath(items[0].path ?: "")
                            )
                            putString(
                                "key_name_storage_screen", fragment.getString(R.string.storage)
                            )
                        },
                        fragment.activityResultLauncher
                    )
                }
            }
        }
    }
}
