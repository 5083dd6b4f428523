/*
 * Search-screen click handler that shows a delete confirmation dialog wired to
 * DeleteConfirmAction, provided clicks are allowed and a context exists.
 */
package unnamed

import android.view.View
import com.dorvetor.filemanager.utils.DialogUtils

class DeleteClickAction2(val fragment: SearchFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        if (fragment.isClickAllowed()) {
            fragment.context?.let {
                DialogUtils.showDialogDelete(it, DeleteConfirmAction(fragment, it))
            }
        }
    }
}
