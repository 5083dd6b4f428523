/*
 * Long-click handler shared by two adapters, chosen by type: 0 means an ApkAdapter row, any other
 * value a FileListAdapter2 row. In both cases a long press toggles the pressed row's selection and
 * reports the new selected count to the adapter's callback; the first long press also switches the
 * adapter into selection mode.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import unnamed.ApkAdapter.Companion.countSelected

class LongClickListener2(
    private val target: RecyclerView.Adapter<*>,
    private val holder: RecyclerView.ViewHolder,
    private val type: Int
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        when (type) {
            0 -> {
                val adapter = target as ApkAdapter
                val vh = holder as ApkAdapter.ViewHolder
                if (!adapter.selectionMode) {
                    adapter.selectionMode = true
                    adapter.filteredItems[vh.bindingAdapterPosition].isSelected =
                        !adapter.filteredItems[vh.bindingAdapterPosition].isSelected
                    adapter.callback.onSelectionChanged(adapter.countSelected())
                    val size = adapter.filteredItems.size
                    // Entering selection mode affects every row, so the whole range from 0 to size
                    // is rebound rather than just the pressed one.
                    adapter.notifyItemRangeChanged(0, size)
                } else {
                    adapter.filteredItems[vh.bindingAdapterPosition].isSelected =
                        !adapter.filteredItems[vh.bindingAdapterPosition].isSelected
                    // Already in selection mode, only the pressed row changes, so only it is
                    // rebound.
                    adapter.notifyItemChanged(vh.bindingAdapterPosition)
                    adapter.callback.onSelectionChanged(adapter.countSelected())
                }
                // Returning true consumes the long click.
                return true
            }
            else -> {
                val adapter = target as FileListAdapter2
                val vh = holder as FileListAdapter2.ListViewHolder
                if (!adapter.selectionMode) {
                    adapter.setSelectionMode(true)
                    adapter.fileList[vh.bindingAdapterPosition].isSelected =
                        !adapter.fileList[vh.bindingAdapterPosition].isSelected
                    adapter.mCallback.onItemSelected(FileListAdapter2.countSelected(adapter))
                    val size = adapter.fileList.size
                    // As in the ApkAdapter branch, all rows rebind when the mode switches on.
                    adapter.notifyItemRangeChanged(0, size)
                } else {
                    adapter.fileList[vh.bindingAdapterPosition].isSelected =
                        !adapter.fileList[vh.bindingAdapterPosition].isSelected
                    adapter.notifyItemChanged(vh.bindingAdapterPosition)
                    adapter.mCallback.onItemSelected(FileListAdapter2.countSelected(adapter))
                }
                return true
            }
        }
    }


}
