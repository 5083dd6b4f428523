/*
 * Adds one to the stored KEY_COUNT_RATE value on each row tap, starting from 0 when it is absent.
 * It then passes the group item and the holder's position at click time to the adapter's callback.
 */
package unnamed

import android.view.View
import com.dorvetor.filemanager.model.GroupMapItem
import com.dorvetor.filemanager.utils.SharedUtil

class AppClickListener(
        private val adapter: DubFilesAdapter,
        private val groupItem: GroupMapItem,
        private val holder: DubFilesAdapter.DubFileViewHolder
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            SharedUtil.putInt("KEY_COUNT_RATE", SharedUtil.getInt("KEY_COUNT_RATE", 0) + 1)
            adapter.callback.onItemClick(groupItem, holder.adapterPosition)
        }
    }
