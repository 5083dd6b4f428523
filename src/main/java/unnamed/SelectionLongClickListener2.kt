/*
 * Toggles an ApkDocAdapter4 row's selection on long press and reports the new selected count to
 * the adapter's callback. The first long press turns selection mode on and redraws every row,
 * while later ones redraw only the pressed row. The press is always consumed.
 */
package unnamed

import android.view.View

class SelectionLongClickListener2(val adapter: ApkDocAdapter4, val holder: ApkDocAdapter4.ApkViewHolder) : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            adapter.let { t ->
                val v = holder
                if (!t.selectionMode) {
                    t.setSelectionMode(true)
                    t.displayItems[v.bindingAdapterPosition].isSelected = !t.displayItems[v.bindingAdapterPosition].isSelected
                    t.mCallback.onItemClicked(t.countSelected())
                    t.notifyItemRangeChanged(0, t.displayItems.size)
                } else {
                    t.displayItems[v.bindingAdapterPosition].isSelected = !t.displayItems[v.bindingAdapterPosition].isSelected
                    t.notifyItemChanged(v.bindingAdapterPosition)
                    t.mCallback.onItemClicked(t.countSelected())
                }
            }
            return true
        }
    }
