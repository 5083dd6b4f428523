/*
 * Handles a long press on an ApkDocAdapter3 row. It toggles that item's selection, turns selection
 * mode on first if needed, and reports the new selected count.
 */
package unnamed

import android.view.View

class FolderLongClickListener2(
    private val `$outerInstance`: ApkDocAdapter3,
    private val holder: ApkDocAdapter3.ItemHolder
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        return if (!`$outerInstance`.selectionMode) {
            // Turning selection mode on changes every row, so all items are rebound below rather
            // than only the pressed one.
            `$outerInstance`.setSelectionMode(true)
            `$outerInstance`.items.get(holder.bindingAdapterPosition).isSelected =
                !`$outerInstance`.items.get(holder.bindingAdapterPosition).isSelected
            `$outerInstance`.callback.onSelectedCountChanged(
                ApkDocAdapter3.countSelected(`$outerInstance`)
            )
            `$outerInstance`.notifyItemRangeChanged(0, `$outerInstance`.items.size)
            true
        } else {
            `$outerInstance`.items.get(holder.bindingAdapterPosition).isSelected =
                !`$outerInstance`.items.get(holder.bindingAdapterPosition).isSelected
            `$outerInstance`.notifyItemChanged(holder.bindingAdapterPosition)
            `$outerInstance`.callback.onSelectedCountChanged(
                ApkDocAdapter3.countSelected(`$outerInstance`)
            )
            // Returning true in both branches consumes the long press, so no ordinary click
            // follows it.
            true
        }
    }
}
