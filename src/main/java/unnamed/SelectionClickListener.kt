/*
 * Routes a click by mode. In the row case it flips the row's selected flag, redraws only that row,
 * then recounts selected items across the whole list. The callback always receives that full
 * recount, not a one-step change.
 */
package unnamed

import android.app.Dialog
import android.view.View
import com.dorvetor.filemanager.model.GroupMapItem
import com.dorvetor.filemanager.utils.DialogUtils

internal class SelectionClickListener(
    private val host: Any,
    private val payload: Any,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Mode 0 toggles selection in a DubFilesAdapter row; any other mode forwards the click to the
        // extract-cancel handler.
        when (mode) {
            0 -> {
                val adapter = host as DubFilesAdapter
                val holder = payload as DubFilesAdapter.DubFileViewHolder
                adapter.items[holder.bindingAdapterPosition].mapValue.isSelected =
                    !adapter.items[holder.bindingAdapterPosition].mapValue.isSelected
                adapter.notifyItemChanged(holder.bindingAdapterPosition)
                val selected = ArrayList<GroupMapItem>()
                for (item in adapter.items) {
                    // Assumes every entry in items is a GroupMapItem; the cast throws otherwise.
                    if ((item as GroupMapItem).mapValue.isSelected) {
                        selected.add(item)
                    }
                }
                adapter.callback.onSelectionChanged(selected.size)
                return
            }

            else -> {
                // host is the dialog action and payload the dialog; both are passed on with the
                // clicked view.
                DialogUtils.onExtractCancelClick(
                    host as Function1<Dialog?, Unit?>,
                    payload as Dialog?,
                    view
                )
                return
            }
        }
    }
}
