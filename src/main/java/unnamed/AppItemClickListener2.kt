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
        // Outside selection mode, a click opens the item and bumps the shared counter. In
        // selection mode, it toggles the row at the holder's position and reports the new selected
        // count.
        if (!adapter.selectionMode) {
            SharedCounter.increment(SharedUtil, "KEY_COUNT_RATE", 0, 1, "KEY_COUNT_RATE")
            adapter.callback.onItemClicked(appInfo, holder.h())
            return
        }
        adapter.items[holder.h()].isSelected =
            !adapter.items[holder.h()].isSelected
        adapter.refreshItem(holder.h())
        adapter.callback.onItemSelected(adapter.countSelected())
    }
}
