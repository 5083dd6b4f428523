/*
 * Long-press handler shared by two APK list adapters. Mode 0 casts host and holder to
 * ApkDocAdapter5 types; any other mode casts them to ApkDocAdapter2 types. The first long press
 * turns on selection mode, toggles the pressed row and redraws the whole list. Later long presses
 * toggle and redraw only that row. Both branches report the new selected count and return true, so
 * the press is consumed.
 */
package unnamed

import android.view.View

internal class LongClickListener(
    private val host: Any,
    private val holder: Any,
    private val mode: Int = 0,
) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        when (mode) {
            0 -> {
                val adapter = host as ApkDocAdapter5
                val itemHolder = holder as ApkDocAdapter5.ApkDocHolder
                if (!adapter.selectionMode) {
                    adapter.setSelectionMode(true)
                    // The row is read through bindingAdapterPosition at press time, so the toggle
                    // hits the entry currently bound to this holder.
                    adapter.mListApp[itemHolder.bindingAdapterPosition].isSelected =
                        !adapter.mListApp[itemHolder.bindingAdapterPosition].isSelected
                    adapter.mCallback.onCountChanged(
                        adapter.countSelected()
                    )
                    // Only the mode-0 adapter also forwards the first press as an item click at
                    // that position.
                    adapter.mCallback.onItemClick(itemHolder.bindingAdapterPosition)
                    adapter.notifyDataSetChanged()
                } else {
                    adapter.mListApp[itemHolder.bindingAdapterPosition].isSelected =
                        !adapter.mListApp[itemHolder.bindingAdapterPosition].isSelected
                    adapter.notifyItemChanged(itemHolder.bindingAdapterPosition)
                    adapter.mCallback.onCountChanged(
                        adapter.countSelected()
                    )
                }
                return true
            }

            else -> {
                val adapter = host as ApkDocAdapter2
                val itemHolder = holder as ApkDocAdapter2.ItemViewHolder
                if (!adapter.isSelectionMode) {
                    adapter.setSelectionMode(true)
                    adapter.mListApp[itemHolder.bindingAdapterPosition].isSelected =
                        !adapter.mListApp[itemHolder.bindingAdapterPosition].isSelected
                    // onItemRemoved receives the current selected count here, not a removed row.
                    adapter.mCallback.onItemRemoved(
                        ApkDocAdapter2.countSelected(adapter)
                    )
                    adapter.notifyDataSetChanged()
                } else {
                    adapter.mListApp[itemHolder.bindingAdapterPosition].isSelected =
                        !adapter.mListApp[itemHolder.bindingAdapterPosition].isSelected
                    adapter.notifyItemChanged(itemHolder.bindingAdapterPosition)
                    adapter.mCallback.onItemRemoved(
                        ApkDocAdapter2.countSelected(adapter)
                    )
                }
                return true
            }
        }
    }
}
