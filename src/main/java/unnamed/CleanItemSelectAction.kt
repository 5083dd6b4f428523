/*
 * Callback for a child row's checkbox: it stores the new selection in that child, redraws the
 * parent group row and then notifies the adapter's listener.
 */
package unnamed

import com.dorvetor.filemanager.model.CleanInfo

class CleanItemSelectAction(
    val adapter: CleanHeaderAdapter,
    val holder: CleanHeaderAdapter.CleanViewHolder
) : (Int, Boolean) -> Unit {

    override fun invoke(
        childIndex: Int,
        selected: Boolean
    ) {
        (adapter.cleanItems[holder.position].listClean[childIndex] as CleanInfo).isSelected = selected
        adapter.notifyItemChanged(holder.position)
        adapter.callBack.invoke()
    }
}
