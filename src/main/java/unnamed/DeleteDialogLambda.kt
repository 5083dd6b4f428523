/*
 * Click handler: when the fragment allows clicks and has a context, it opens the delete dialog
 * with an SdCardPermissionCheck2 built from both.
 */
package unnamed

import android.view.View
import com.dorvetor.filemanager.utils.DialogUtils

internal class DeleteDialogLambda(private val fragment: ApkListFragment) : Function1<View, Unit> {
    override fun invoke(view: View) {
        if (fragment.isClickAllowed()) {
            fragment.context?.let { ctx ->
                DialogUtils.showDialogDelete(ctx, SdCardPermissionCheck2(fragment, ctx))
            }
        }
    }
}
