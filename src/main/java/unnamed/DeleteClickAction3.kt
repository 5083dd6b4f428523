/*
 * On a view click, shows a delete confirmation dialog only when the fragment allows clicks and has
 * a context.
 */
package unnamed

import android.view.View
import com.dorvetor.filemanager.utils.DialogUtils

class DeleteClickAction3(
    private val fragment: ZipFilesFragment,
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        if (fragment.isClickAllowed()) {
            fragment.context?.let { context ->
                DialogUtils.showDialogDelete(context, DeleteConfirmCallback(fragment, context))
            }
        }
    }
}
