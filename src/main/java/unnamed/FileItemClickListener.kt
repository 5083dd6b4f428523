/*
 * Handles a tap on one file row in two ways, depending on the adapter's selection mode. Outside
 * selection mode, the tap increments the stored KEY_COUNT_RATE counter and opens the item through
 * the adapter's callback. Inside selection mode, it flips the row's selected flag, redraws that
 * row and reports the new selected count.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.model.FileInfo
import com.dorvetor.filemanager.utils.SharedUtil

class FileItemClickListener(
    val adapter: FileListAdapter,
    val file: FileInfo,
    val holder: FileListAdapter.LinearViewHolder
) : View.OnClickListener {
    
    override fun onClick(v: View?) {
        if (!adapter.selectionMode) {
            // Normal click behavior
            SharedUtil.putInt("KEY_COUNT_RATE", SharedUtil.getInt("KEY_COUNT_RATE", 0) + 1)
            adapter.mCallback.onItemClicked(file, holder.bindingAdapterPosition)
        } else {
            // Selection behavior
            val position = holder.bindingAdapterPosition
            // A holder no longer bound to a position reports NO_POSITION (-1), so the toggle is
            // skipped rather than indexing the list with -1.
            if (position == RecyclerView.NO_POSITION) return
            adapter.mFileInfoList[position].isSelected =
                !adapter.mFileInfoList[position].isSelected
            adapter.notifyItemChanged(position)
            adapter.mCallback.onSelectedCountChanged(FileListAdapter.countSelected(adapter))
        }
    }
}
