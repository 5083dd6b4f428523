/*
 * When clicks are allowed and exactly one recent item is selected, leaves edit mode, ends
 * selection, and opens StorageActivity on that item's parent folder. The folder path and the
 * storage screen title go into the Bundle under fixed keys, and the launch happens only when the
 * host is MainActivity, using the fragment's photoLauncher.
 */
package unnamed

import android.os.Bundle
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.screen.storage.StorageActivity

class OpenStorageAction2(val fragment: RecentFilesFragment) : () -> Unit {
  override fun invoke() {
    if (fragment.isClickAllowed()) {
      val selectedItems = fragment.adapter?.getSelectedItems()
      // With no adapter, or zero or several selected items, nothing happens.
      if (selectedItems?.size == 1) {
        fragment.setBottomPadding(false)
        fragment.setMode(BaseEditFragment.EditMode.NORMAL)
        fragment.adapter?.setSelectionMode(false)

        val activity = fragment.activity
        if (activity is MainActivity) {
          ActivityLauncher.launchActivity(
            activity,
            StorageActivity(),
            Bundle().apply {
              putString(
                "key_storage_folder",
                PathUtils.getParentPath(selectedItems[0].path ?: "")
              )
              putString(
                "key_name_storage_screen",
                fragment.getString(R.string.storage)
              )
            },
            fragment.photoLauncher
          )
        }
      }
    }
  }
}
