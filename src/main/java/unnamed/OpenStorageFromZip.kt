/*
 * When clicks are allowed and exactly one item is selected, leaves selection mode, restores normal
 * mode and the bottom padding, then opens the storage screen at the item's parent folder, titled
 * with the storage string, with the result returned through the fragment's launcher.
 */
package unnamed

import android.os.Bundle
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.storage.StorageActivity
import com.dorvetor.filemanager.screen.zip.ZipActivity
import unnamed.BaseEditFragment.EditMode

public class OpenStorageFromZip(val fragment: ZipFilesFragment) : Function0<Unit> {
  public override fun invoke() {
    if (fragment.isClickAllowed()) {
      val selection = fragment.adapter?.getSelectedItems()
      // A missing adapter makes this check fail, so nothing happens; the launch is also skipped
      // when the host activity is not a ZipActivity.
      if (selection?.size == 1) {
        fragment.setBottomPadding(false)
        fragment.applyMode(EditMode.NORMAL)
        fragment.adapter?.setSelectionMode(false)
        (fragment.activity as? ZipActivity)?.let { zipActivity ->
          ActivityLauncher.launchActivity(zipActivity, StorageActivity(), Bundle().apply {
            putString("key_storage_folder",
                PathUtils.getParentPath(selection[0].path.orEmpty()))
            putString("key_name_storage_screen",
                fragment.getString(R.string.storage))
          }, fragment.resultLauncher)
        }
      }
    }
  }
}
