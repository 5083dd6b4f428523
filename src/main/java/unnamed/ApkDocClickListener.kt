package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.model.ApkDocItem

/**
 * Row click of the document lists: opens the item, or in selection mode toggles it (and reports
 * the new selected count where the list has a listener for it).
 */
class ApkDocClickListener(
    private val adapter: RecyclerView.Adapter<*>,
    private val item: ApkDocItem,
    private val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        when (adapter) {
            is ApkDocAdapter2 -> if (adapter.isSelectionMode) {
                item.isSelected = !item.isSelected
                adapter.notifyItemChanged(position)
                adapter.mCallback.onItemRemoved(ApkDocAdapter2.countSelected(adapter))
            } else {
                adapter.mCallback.onItemClick(item, position)
            }

            is ApkDocAdapter5 -> if (adapter.selectionMode) {
                item.isSelected = !item.isSelected
                adapter.notifyItemChanged(position)
                adapter.mCallback.onCountChanged(adapter.countSelected())
            } else {
                adapter.mCallback.onItemLongClick(item, position)
            }
        }
    }
}
