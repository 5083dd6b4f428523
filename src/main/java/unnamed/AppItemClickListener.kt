/*
 * Handles a click on one ApkDocAdapter3 row. Outside selection mode it raises the stored
 * "KEY_COUNT_RATE" counter and passes the item and its current position to the adapter's callback.
 * In selection mode it flips that row's selected flag, redraws the row and reports the new
 * selected count.
 */
package unnamed

import android.view.View
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.SharedUtil

class AppItemClickListener(
adapter: ApkDocAdapter3,
item: ApkDocItem,
holder: ApkDocAdapter3.ItemHolder
) : View.

						OnClickListener {
  private val adapter:ApkDocAdapter3
  private val item:ApkDocItem
  private val holder:ApkDocAdapter3.ItemHolder
  init {
     this.adapter = adapter
     this.item = item
     this.holder = holder
  }

  override fun onClick(v:View) {
    if (!adapter.selectionMode) {
      // Plain opens are counted, and an unset key starts at 0.
      SharedUtil.putInt("KEY_COUNT_RATE", SharedUtil.getInt("KEY_COUNT_RATE", 0) + 1)
      adapter.callback.onItemClick(item,holder.bindingAdapterPosition)
    } else {
      adapter.items[holder.bindingAdapterPosition].isSelected = !adapter.items[holder.bindingAdapterPosition].isSelected
      adapter.notifyItemChanged(holder.bindingAdapterPosition)
      adapter.callback.onSelectedCountChanged(ApkDocAdapter3.countSelected(adapter))
    }
  }
}
