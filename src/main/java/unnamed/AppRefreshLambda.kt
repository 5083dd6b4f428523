/*
 * Ends selection mode on the app list fragment: removes the bottom padding, switches the activity
 * to NORMAL edit mode, appends the adapter's selected items to the shared list, then turns
 * selection off.
 */
package unnamed

import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.app.AppActivity

class AppRefreshLambda(
    private val fragment: ApkListFragment,
    private val list: ArrayList<ApkDocItem>
) : () -> Unit {

    override fun invoke() {
        fragment.setBottomPadding(false)
        (fragment.activity as? AppActivity)?.switchMode(
            BaseEditFragment.EditMode.NORMAL
        )

        fragment.adapter?.getSelectedItems()?.forEach {
            list.add(it)
        }
        // Selection is turned off only after the copy, because the copy reads the current
        // selection.
        fragment.adapter?.setSelectionMode(false)
    }
}
