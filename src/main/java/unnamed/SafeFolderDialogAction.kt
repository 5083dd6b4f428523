/*
 * Collapses the search view, deletes the selected photos from the adapter, leaves selection mode
 * and refreshes the activity's view model, then shows the safe folder notice dialog, whose button
 * runs SafeFolderOkAction.
 */
package unnamed

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.DialogUtils

public class SafeFolderDialogAction(val fragment: PhotoListFragment) : Function0<Unit> {
  public override fun invoke() {
    val searchItem = fragment.imageActivity.searchItem
    searchItem?.collapseActionView()
    fragment.adapter.deleteSelected()
    fragment.setBottomPadding(false)
    fragment.clearSelectionMode()
    fragment.imageActivity.viewModel.refreshData()
    // With no items left, the list is hidden and the empty layout shown instead.
    if (fragment.adapter.isEmpty()) {
      (fragment.contentBinding as ImageFragmentBinding?)?.constraintLayout?.show()
      (fragment.contentBinding as ImageFragmentBinding?)?.recyclerView?.hide()
    }
    // The dialog appears only while the fragment has a context and its binding exposes a frame
    // layout; the dialog is built with that layout's context.
    fragment.context?.let {
      (fragment.contentBinding as ImageFragmentBinding?)?.frameLayout?.let { frameLayout ->
        DialogUtils.showDialogNotiSafe(frameLayout.context, fragment.getString(R.string.safe_folder),
            fragment.getString(R.string.safe_message), fragment.getString(R.string.safe_message_btn),
            SafeFolderOkAction(fragment))
      }
    }
  }
}
