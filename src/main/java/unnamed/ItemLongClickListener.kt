/*
 * Handles a long press on a file row. The first press enters selection mode, and later presses
 * toggle the row's selection.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemLongClickListener(private val adapter: FileListAdapter, private val holder: FileListAdapter.LinearViewHolder) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        // Returns true for a row being removed so the press is still consumed.
        if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return true
        if (!adapter.selectionMode) {
            adapter.setSelectionMode(true)
            adapter.mFileInfoList[holder.bindingAdapterPosition].isSelected = !adapter.mFileInfoList[holder.bindingAdapterPosition].isSelected
            adapter.mCallback.onSelectedCountChanged(FileListAdapter.countSelected(adapter))
            // Every row is rebound because entering selection mode changes all of them, not only
            // the pressed one.
            adapter.notifyItemRangeChanged(0, adapter.mFileInfoList.size)
        } else {
            adapter.mFileInfoList[holder.bindingAdapterPosition].isSelected = !adapter.mFileInfoList[holder.bindingAdapterPosition].isSelected
            adapter.notifyItemChanged(holder.bindingAdapterPosition)
            adapter.mCallback.onSelectedCountChanged(FileListAdapter.countSelected(adapter))
        }
        return true
    }
}
