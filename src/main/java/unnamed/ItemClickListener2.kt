/*
 * One click handler serves two adapters, chosen by kind. Kind 0 expects ApkListAdapter, ApkDocItem
 * and ApkViewHolder; any other value expects FileListAdapter, FileInfo and GridViewHolder. The
 * casts are non-null, so a mismatched or null argument throws on click. Both branches forward the
 * click outside selection mode. Otherwise they flip the row's isSelected, redraw it and report the
 * selected count.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.model.FileInfo
import unnamed.ApkListAdapter.Companion.countSelected

class ItemClickListener2(
    adapter: RecyclerView.Adapter<*>?,
    item: Any?,
    viewHolder: RecyclerView.ViewHolder?,
    kind: Int
) : View.OnClickListener {
    /**
     * Only 0 is tested, so every other value takes the file branch.
     */
    private val kind: Int
    private val adapter: RecyclerView.Adapter<*>?
    private val item: Any?
    private val viewHolder: RecyclerView.ViewHolder?

    init {
        this.kind = kind
        this.adapter = adapter
        this.item = item
        this.viewHolder = viewHolder
    }

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val adapter = adapter as ApkListAdapter
                val item = item as ApkDocItem
                val viewHolder = viewHolder as ApkListAdapter.ApkViewHolder
                if (!adapter.selectionMode) {
                    // The APK callback receives only the position, while the file branch also
                    // passes the item captured at bind time.
                    adapter.mCallback.onItemClick(viewHolder.bindingAdapterPosition)
                } else {
                    // The position is read at click time, and the same value indexes the list and
                    // the redraw.
                    adapter.items[viewHolder.bindingAdapterPosition].isSelected =
                        !adapter.items[viewHolder.bindingAdapterPosition].isSelected
                    adapter.notifyItemChanged(viewHolder.bindingAdapterPosition)
                    // The APK count comes from the imported companion extension, and the file
                    // count comes from FileListAdapter's companion function.
                    adapter.mCallback.onSelectionCountChanged(adapter.countSelected())
                }
            }

            else -> {
                val adapter = adapter as FileListAdapter
                val item = item as FileInfo
                val viewHolder = viewHolder as FileListAdapter.GridViewHolder
                if (!adapter.selectionMode) {
                    adapter.mCallback.onItemClicked(item, viewHolder.bindingAdapterPosition)
                } else {
                    adapter.mFileInfoList[viewHolder.bindingAdapterPosition].isSelected =
                        !adapter.mFileInfoList[viewHolder.bindingAdapterPosition].isSelected
                    adapter.notifyItemChanged(viewHolder.bindingAdapterPosition)
                    adapter.mCallback.onSelectedCountChanged(FileListAdapter.countSelected(adapter))
                }
            }
        }
    }
}
