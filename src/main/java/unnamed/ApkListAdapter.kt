/*
 * Backs a RecyclerView list of ApkDocItem rows with two lists: allItems holds every row given to
 * submitList, and items holds the rows now shown, which the filter from getFilter replaces.
 * Binding fills in the name, thumbnail, date and size, and sets click and long-click listeners on
 * each row. Selection is a flag on each item, plus the adapter-wide selectionMode that shows the
 * checkboxes. The selection queries, toggles and removals all read items, so they act only on the
 * rows currently shown.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.FilesUtils
import com.dorvetor.filemanager.utils.UtilsApps
import java.util.Date

class ApkListAdapter(val mCallback: ApkItemListener) : RecyclerView.Adapter<ApkListAdapter.ApkViewHolder>(), Filterable {

    var items = arrayListOf<ApkDocItem>()
    var allItems = arrayListOf<ApkDocItem>()
    /**
     * The custom JVM name keeps this setter from clashing with the setSelectionMode(Boolean)
     * function below, which has the same JVM signature.
     */
    @set:JvmName("setSelectionModeFlag") var selectionMode = false

    interface ApkItemListener {
        fun onItemClick(position: Int)
        fun onItemLongClick(item: ApkDocItem, position: Int)
        fun onSelectionCountChanged(count: Int)
    }

    companion object {
        /**
         * Declared as an extension in the companion, so code inside the adapter calls it as
         * countSelected(); it counts selected rows in items only.
         */
        @JvmStatic
        fun ApkListAdapter.countSelected(): Int {
            return items.filter { it.isSelected }.size
        }
    }

    inner class ApkViewHolder(val mBindingView: ItemAppBinding) : RecyclerView.ViewHolder(mBindingView.root)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getFilter() = ApkFilter2(this)

    override fun onBindViewHolder(holder: ApkViewHolder, position: Int) {
        val item = items[position]

        if (!item.name.isNullOrEmpty()) {
            holder.mBindingView.tvName.text = item.name
        } else {
            // Falls back to the last path segment: "/sdcard/a/b.apk" gives "b.apk". A path with no
            // slash gives lastIndexOf -1 + 1 = 0, so the whole path is shown, and a null path sets
            // the text to null.
            holder.mBindingView.tvName.text =
                item.path?.let { path -> path.substring(path.lastIndexOf("/") + 1) }
        }

        if (selectionMode) {
            holder.mBindingView.cbSelect.visibility = View.VISIBLE
        } else {
            holder.mBindingView.cbSelect.visibility = View.GONE
        }

        holder.mBindingView.cbSelect.isChecked = item.isSelected

        holder.mBindingView.ivThumb.setImageResource(
            FilesUtils.getThumbDoc(
                item.mineType ?: ""
            )
        )

        // A null modification time is shown as the epoch, Date(0).
        holder.mBindingView.tvDate.text = UtilsApps.getFullTime(Date(item.dateModifier ?: 0))

        holder.mBindingView.tvSize.text = UtilsApps.getSizeFile(item.length ?: 0)

        holder.itemView.setOnClickListener(ItemClickListener2(this, item, holder, 0))
        holder.itemView.setOnLongClickListener(SelectionLongClickListener(this, holder, 0))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApkViewHolder {
        val binding = ItemAppBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ApkViewHolder(binding)
    }

    fun getSelectedPaths(): ArrayList<String> {
        val result = arrayListOf<String>()
        items.filter { it.isSelected }.forEach {
            it.path?.let { path ->
                result.add(path)
            }
        }
        return result
    }

    fun getSelectedItems() = items.filter { it.isSelected }

    fun removeItems(idOld: List<ApkDocItem>) {
        idOld.forEach {
            // The position is read before the remove, because afterwards the item is no longer in
            // items. Matching uses equals.
            val pos = items.indexOf(it)
            items.remove(it)
            allItems.remove(it)
            notifyItemRemoved(pos)
        }
        // Every remaining row is cleared and selection mode ends, and the full refresh below
        // redraws the rows.
        items.forEach {
            it.isSelected = false
        }
        selectionMode = false
        notifyDataSetChanged()
    }

    /** Shows [list] as both the full and the shown rows. */
    fun submitList(list: MutableList<ApkDocItem>) {
        // Both lists are copied, so items and allItems are separate lists and later changes to the
        // caller's list do not reach the adapter.
        items = ArrayList(list)
        allItems = ArrayList(list)
        notifyDataSetChanged()
    }

    /** Selects every row or, when all are already selected, clears them and leaves selection mode. */
    fun toggleSelection() {
        // all() is true on an empty list, so with no rows this only turns selection mode off. With
        // 3 rows and 2 selected, allSelected is false and all 3 become selected, so the callback
        // gets 3.
        val allSelected = items.all { it.isSelected }
        items.forEach { it.isSelected = !allSelected }
        if (allSelected) selectionMode = false
        notifyDataSetChanged()
        mCallback.onSelectionCountChanged(countSelected())
    }

    /**
     * Opening only sets the flag, with no redraw. Closing clears the selection on the shown rows
     * and redraws every row.
     */
    fun setSelectionMode(isOpen: Boolean) {
        if (!isOpen) {
            items.forEach { it.isSelected = false }
            selectionMode = isOpen
            notifyItemRangeChanged(0, items.size)
        } else {
            selectionMode = isOpen
        }
    }
}
