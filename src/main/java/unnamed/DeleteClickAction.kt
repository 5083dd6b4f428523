/*
 * When the storage fragment allows clicks and still has a context, a click shows the delete
 * confirmation dialog with a callback bound to that fragment.
 */
package unnamed

import android.view.View

import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.DialogUtils

class DeleteClickAction(
    private val fragment: StorageFragment
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        if (fragment.isClickAllowed()) {
            val context = fragment.context ?: return
            val callback = DeleteConfirmCallback(fragment, context)
            DialogUtils.showDialogDelete(context, callback)
        }
    }
}
