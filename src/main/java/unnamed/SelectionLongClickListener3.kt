/*
 * Long-press handler for APK rows. The first long press turns on selection mode and toggles the
 * pressed row. Any later long press only toggles that row. Each press reports the new selected
 * count to the adapter's callback.
 */
package unnamed

import android.view.View

class SelectionLongClickListener3(private val adapter: ApkListAdapter2, private val holder: ApkListAdapter2.ApkViewHolder) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        if (!adapter.selectionMode) {
            adapter.setSelectionMode(true)
            adapter.items[holder.bindingAdapterPosition].isSelected = !adapter.items[holder.bindingAdapterPosition].isSelected
            adapter.callback.onItemSelected(ApkListAdapter2.countSelected(adapter))
            // A full refresh is used here because entering selection mode changes every row, not
            // only the pressed one.
            adapter.notifyDataSetChanged()
            return true
        }
        adapter.items[holder.bindingAdapterPosition].isSelected = !adapter.items[holder.bindingAdapterPosition].isSelected
        adapter.notifyItemChanged(holder.bindingAdapterPosition)
        adapter.callback.onItemSelected(ApkListAdapter2.countSelected(adapter))
        return true
    }
}
