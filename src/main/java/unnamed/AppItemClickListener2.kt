/*
 * Handles a tap on an APK row: outside selection mode it bumps a stored counter and passes the
 * item to the adapter's onItemLongClick callback; in selection mode it toggles that row and
 * reports the new selected count.
 */
package unnamed

import android.view.View
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.SharedUtil

class AppItemClickListener2(
    val adapter: ApkListAdapter2,
    val appInfo: ApkDocItem,
    val holder: ApkListAdapter2.ApkViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!adapter.selectionMode) {
            // The counter is read with a default of 0, so the first tap stores 1.
            SharedUtil.putInt("KEY_COUNT_RATE", SharedUtil.getInt("KEY_COUNT_RATE", 0) + 1)
            adapter.callback.onItemLongClick(appInfo, holder.bindingAdapterPosition)
            return
        }
        adapter.items[holder.bindingAdapterPosition].isSelected =
            !adapter.items[holder.bindingAdapterPosition].isSelected
        adapter.notifyItemChanged(holder.bindingAdapterPosition)
        adapter.callback.onItemSelected(ApkListAdapter2.countSelected(adapter))
    }
}
