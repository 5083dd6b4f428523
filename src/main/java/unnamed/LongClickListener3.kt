/*
 * Handles long presses on rows of two list adapters, chosen by type. The first long press turns on
 * selection mode and selects the pressed row; later long presses toggle the pressed row. After
 * each toggle the owning screen's callback receives the new count of selected items.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LongClickListener3(
    private val adapter: RecyclerView.Adapter<*>,
    private val holder: RecyclerView.ViewHolder,
    private val type: Int // 0: AppViewHolder, otherwise: GridViewHolder
) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        when (type) {
            // Type 0 needs an AppListAdapter with an AppViewHolder; any other value needs
            // FileListAdapter2 with a GridViewHolder, else the casts throw.
            0 -> {
                val appAdapter = adapter as AppListAdapter
                val appHolder = holder as AppListAdapter.AppViewHolder

                if (!appAdapter.isSelectionMode) {
                    appAdapter.changeSelectionMode(true)
                    appAdapter.mListApp[appHolder.bindingAdapterPosition].isSelected = !appAdapter.mListApp[appHolder.bindingAdapterPosition].isSelected
                    appAdapter.mCallback.onItemClick(appAdapter.getSelectedApps().size)
                    // Entering selection mode changes every row, so the whole list is redrawn
                    // rather than one item.
                    appAdapter.notifyDataSetChanged()
                } else {
                    appAdapter.mListApp[appHolder.bindingAdapterPosition].isSelected = !appAdapter.mListApp[appHolder.bindingAdapterPosition].isSelected
                    // Once selection mode is on, only the pressed row changes, so only that row is
                    // redrawn.
                    appAdapter.notifyItemChanged(appHolder.bindingAdapterPosition)
                    appAdapter.mCallback.onItemClick(appAdapter.getSelectedApps().size)
                }
                return true
            }
            else -> {
                val fileAdapter = adapter as FileListAdapter2
                val gridHolder = holder as FileListAdapter2.GridViewHolder

                if (!fileAdapter.selectionMode) {
                    fileAdapter.setSelectionMode(true)
                    fileAdapter.fileList[gridHolder.bindingAdapterPosition].isSelected = !fileAdapter.fileList[gridHolder.bindingAdapterPosition].isSelected
                    fileAdapter.mCallback.onItemSelected(FileListAdapter2.countSelected(fileAdapter))
                    // Redraws the range 0 until fileList.size, which covers every row, for the
                    // same reason as the app branch.
                    fileAdapter.notifyItemRangeChanged(0, fileAdapter.fileList.size)
                } else {
                    fileAdapter.fileList[gridHolder.bindingAdapterPosition].isSelected = !fileAdapter.fileList[gridHolder.bindingAdapterPosition].isSelected
                    fileAdapter.notifyItemChanged(gridHolder.bindingAdapterPosition)
                    fileAdapter.mCallback.onItemSelected(FileListAdapter2.countSelected(fileAdapter))
                }
                return true
            }
        }
    }
}
