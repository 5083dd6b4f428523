/*
 * Finishes a delete on the recent-files screen: it drops the deleted items from the adapter and
 * view model, returns to normal edit mode, sets the empty view, then hides loading and clears
 * pendingDelete.
 */
package unnamed

import android.util.Log
import com.dorvetor.filemanager.model.ApkDocItem

class DeleteDoneCallback(
  private val fragment: RecentFilesFragment,
  val deletedItems: List<ApkDocItem>
) : () -> Unit {

  override fun invoke() {
    fragment.adapter?.removeItems(deletedItems)
    val it = fragment.viewModel
    it.removeItems(deletedItems)

    fragment.setBottomPadding(false)
    fragment.setMode(BaseEditFragment.EditMode.NORMAL)

    val adapterIsEmpty = fragment.run {
      // A null adapter or null filteredItems counts as not empty, so the empty view is hidden.
      adapter != null && adapter?.filteredItems?.size == 0
    }
    if (adapterIsEmpty) {
      fragment.binding
        ?.emptyView
        ?.let { ViewUtils.show(it) }
    } else {
      fragment.binding
        ?.emptyView
        ?.let { ViewUtils.hide(it) }
    }
    fragment.setLoadingVisible(false)
    fragment.pendingDelete = false
    Log.e("devlog0908", "DONE DELETE")
  }
}
