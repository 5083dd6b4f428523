/*
 * Handles a row click for one of two list adapters, chosen by type: 0 means the app list, and any
 * other value means the file list. Outside selection mode the click is passed to the adapter's
 * callback. Inside selection mode the row's selected flag is flipped and the row is redrawn.
 */
package unnamed

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.dorvetor.filemanager.model.AppInfo
import com.dorvetor.filemanager.model.FileInfo

class ItemClickListener4(
    private val owner: RecyclerView.Adapter<*>,
    private val item: Any,
    private val holder: RecyclerView.ViewHolder,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val adapter = owner as AppListAdapter
                val current = item as AppInfo
                val viewHolder = holder as AppListAdapter.AppViewHolder
                if (!adapter.isSelectionMode) {
                    adapter.mCallback.onItemClick(viewHolder.bindingAdapterPosition)
                    return
                }
                // The holder's current adapter position indexes the list, so the row toggled is
                // the one shown now, even after earlier insertions or removals.
                adapter.mListApp[viewHolder.bindingAdapterPosition].isSelected = !adapter.mListApp[viewHolder.bindingAdapterPosition].isSelected
                adapter.notifyItemChanged(viewHolder.bindingAdapterPosition)
                adapter.mCallback.onItemChecked(current, viewHolder.bindingAdapterPosition)
                return
            }
            else -> {
                val adapter = owner as FileListAdapter2
                val current = item as FileInfo
                val viewHolder = holder
                if (!adapter.selectionMode) {
                    adapter.mCallback.onItemClicked(current, viewHolder.bindingAdapterPosition)
                    return
                }
                adapter.fileList[viewHolder.bindingAdapterPosition].isSelected = !adapter.fileList[viewHolder.bindingAdapterPosition].isSelected
                adapter.notifyItemChanged(viewHolder.bindingAdapterPosition)
                // The callback receives the new total of selected files, not the clicked item.
                adapter.mCallback.onItemSelected(FileListAdapter2.countSelected(adapter))
                return
            }
        }
    }
}
