/*
 * Removes the given items from both the adapter and the view model, then shows or hides the empty
 * view. It returns the fragment to plain search mode with selection off, then shows the
 * safe-folder notice dialog.
 */
package unnamed

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.DialogUtils

class UpdateSearchResultsAction(
    val items: ArrayList<ApkDocItem>,
    val fragment: SearchFragment
) : Function0<Unit> {
    override fun invoke() {
        // An empty item list skips removal but still resets the screen and shows the dialog.
        if (items.size > 0) {
            fragment.adapter?.removeItems(items.toList())
            fragment.mViewModel.removeFromList(items.toList())
        }

        // The empty view appears only when the adapter's list is known to be empty; a null adapter
        // or list takes the else branch and hides it.
        if (fragment.adapter?.mListApp?.size == 0) {
            fragment.binding?.emptyView?.let { ViewUtils.show(it) }
        } else {
            fragment.binding?.emptyView?.let { ViewUtils.hide(it) }
        }

        fragment.setBottomPadding(false)
        fragment.updateSearchMode(BaseEditFragment.EditMode.SEARCH)
        fragment.adapter?.setSelectionMode(false)

        if (fragment.context != null) {
            fragment.binding?.root?.let { view ->
                DialogUtils.showDialogNotiSafe(
                    view.context,
                    fragment.getString(R.string.safe_folder),
                    fragment.getString(R.string.safe_message),
                    fragment.getString(R.string.safe_message_btn),
                    LoadSafePassInfoLambda(fragment)
                )
            }
        }
    }
}
