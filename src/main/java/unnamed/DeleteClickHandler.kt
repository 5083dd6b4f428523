/*
 * When clicks are allowed and the fragment has a context, shows the delete confirmation dialog and
 * passes its answer to DeleteConfirmListener.
 */
package unnamed

import android.view.View
import com.dorvetor.filemanager.utils.DialogUtils

class DeleteClickHandler(
    private val self: LargeFilesFragment
) : (View) -> Unit {

    override fun invoke(v: View) {
        if (!self.isClickAllowed()) return
        self.context?.let { context ->
            DialogUtils.showDialogDelete(
                context,
                DeleteConfirmListener(self, context)
            )
        }
    }

}
