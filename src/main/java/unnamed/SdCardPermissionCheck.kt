/*
 * Collects the paths of the selected items, then either marks the delete as pending and shows the
 * SD card message, or shows loading and queues SdCardPermissionWork with the paths and the items.
 */
package unnamed

import android.content.Context
import com.dorvetor.filemanager.utils.sdUtils.Operations

public class SdCardPermissionCheck(
  val fragment: RecentFilesFragment,
  val context: Context,
) : Function1<Boolean, Unit> {
  public override fun invoke(result: Boolean) {
    // With no adapter, the selection is empty, so an empty path list is checked; an item with a
    // null path adds an empty string.
    val selection = fragment.adapter?.getSelectedItems() ?: ArrayList()
    val pathsToDelete = ArrayList<String>().apply {
      selection.forEach { item ->
        add(item.path.orEmpty())
      }
    }
    if (Operations.checkShowPermissionDialog(context, pathsToDelete)) {
      fragment.pendingDelete = true
      fragment.showMessage("SD card")
    } else {
      fragment.setLoadingVisible(true)
      FileHelpers.enqueueSuspendWork(
          SdCardPermissionWork(fragment, pathsToDelete, selection))
    }
  }
}
