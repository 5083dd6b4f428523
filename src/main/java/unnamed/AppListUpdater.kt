/*
 * Runs after items are acted on in the APK list. It removes the adapter's current selection from
 * the adapter and the host AppActivity, or the items passed in when nothing is selected. It then
 * shows or hides the empty label, drops the bottom padding, returns to NORMAL mode and shows the
 * safe-folder notice with AppSafeFunctionLambda as its action.
 */
package unnamed

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.app.AppActivity
import com.dorvetor.filemanager.utils.DialogUtils

class AppListUpdater(
    val fragment: ApkListFragment,
    val items: ArrayList<ApkDocItem>,
) : () -> Unit {
    override fun invoke() {
        // A missing adapter or selection counts as 0, which sends control to the branch that
        // removes the constructor's items.
        val selected = fragment.adapter?.getSelectedItems()?.size ?: 0
        if (selected > 0) {
            val actItems = fragment.adapter?.getSelectedItems()
            actItems?.let {
                fragment.adapter?.removeItems(it)
                (fragment.activity as? AppActivity)?.removeItems(it)
            }
        } else {
            fragment.adapter?.removeItems(items)
            (fragment.activity as? AppActivity)?.removeItems(items)
        }
        // The empty label is shown only when an adapter exists and its displayItems list has size
        // 0. A null adapter or a null list hides it.
        if (fragment.adapter != null && fragment.adapter?.displayItems != null && fragment.adapter?.displayItems?.size == 0) {
            fragment.binding?.tvEmpty?.let { ViewUtils.show(it) }
        } else {
            fragment.binding?.tvEmpty?.let { ViewUtils.hide(it) }
        }
        fragment.setBottomPadding(false)
        (fragment.activity as? AppActivity)?.switchMode(BaseEditFragment.EditMode.NORMAL)
        fragment.adapter?.setSelectionMode(false)
        if (fragment.context != null) {
            fragment.binding?.rlContent?.let { viewShow ->
                DialogUtils.showDialogNotiSafe(
                    viewShow.context,
                    fragment.getString(R.string.safe_folder),
                    fragment.getString(R.string.safe_message),
                    fragment.getString(R.string.safe_message_btn),
                    AppSafeFunctionLambda(fragment)
                )
            }
        }
    }
}
