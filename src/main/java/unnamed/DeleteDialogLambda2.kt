/*
 * On a view click, if the fragment allows clicks and is still attached to a context, shows the
 * delete dialog with an SdCardPermissionCheck built from the fragment and context.
 */
package unnamed

import android.content.Context
import android.view.View
import com.dorvetor.filemanager.utils.DialogUtils

class DeleteDialogLambda2(
    private val fragment: RecentFilesFragment,
) : (View) -> Unit {
    override fun invoke(view: View) {
        if (fragment.isClickAllowed()) {
            val context: Context? = fragment.context
            if (context != null) {
                DialogUtils.showDialogDelete(
                    context,
                    SdCardPermissionCheck(fragment, context)
                )
            }
        }
    }
}
