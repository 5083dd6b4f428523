/*
 * Handles a click on a dialog button by passing everything it captured, plus the clicked view, to
 * DialogUtils.onExistReplaceClick. The Ref holder is shared, so a value the handler stores in it
 * is seen by any other code holding the same Ref.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.View
import com.dorvetor.filemanager.model.ItemCopy
import com.dorvetor.filemanager.utils.DialogUtils
import kotlin.jvm.internal.Ref

class ItemClickListener5(private val mHandler: DialogCallback, private val mItems: ArrayList<ItemCopy>, private val mEnqueue: (Any) -> Unit, private val mDialog: Dialog, private val mApplyCount: Ref.ObjectRef<Any?>, private val mConflictingItems: List<ItemCopy>, private val mContext: Context) : View.OnClickListener {
    override fun onClick(view: View) {
        DialogUtils.onExistReplaceClick(mHandler, mItems, mEnqueue, mDialog, mApplyCount, mConflictingItems, mContext, view)
    }
}
