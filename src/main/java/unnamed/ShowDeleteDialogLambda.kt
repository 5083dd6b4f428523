/*
 * When clicks are allowed and the fragment has a context, shows the delete dialog with a
 * StartOperationAction bound to the fragment and that context; otherwise it does nothing.
 */
package unnamed

import android.content.Context
import android.view.View
import com.dorvetor.filemanager.utils.DialogUtils

class ShowDeleteDialogLambda(private val fragment: DocumentFragment) : Function1<View, Unit> {
    override fun invoke(view: View) {
        if (this.fragment.isClickAllowed()) {
            val context: Context? = this.fragment.context
            if (context != null) {
                DialogUtils.showDialogDelete(context, StartOperationAction(this.fragment, context))
            }
        }
    }
}
