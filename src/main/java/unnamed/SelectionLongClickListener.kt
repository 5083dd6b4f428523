package unnamed

import android.view.View
import unnamed.ApkListAdapter.Companion.countSelected
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto

/**
 * One long-click listener for three adapters, chosen by type: 0 is ApkListAdapter, 1 is
 * PhotoSelectAdapter, anything else is FileListAdapter.
 */
class SelectionLongClickListener(
    private val owner: Any,
    private val item: Any,
    private val type: Int,
) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        when (type) {
            0 -> {
                val o = owner as ApkListAdapter
                val i = item as ApkListAdapter.ApkViewHolder

                // Start selection mode if not already active
                if (!o.selectionMode) {
                    // The first long press both enters selection mode and toggles the pressed
                    // item, so it starts out selected.
                    o.selectionMode = true
                    val position = i.bindingAdapterPosition
                    o.items[position].isSelected = !o.items[position].isSelected
                    o.mCallback.onSelectionCountChanged(o.countSelected())
                    o.notifyItemRangeChanged(
                        0,
                        o.items.size
                    ) // Update all items to show the selection checkboxes or UI
                } else {
                    // In selection mode, just toggle the selection of the clicked item
                    o.items[i.bindingAdapterPosition].isSelected = !o.items[i.bindingAdapterPosition].isSelected
                    o.notifyItemChanged(i.bindingAdapterPosition) // Update the UI for the selected item
                    o.mCallback.onSelectionCountChanged(o.countSelected())
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true
            }

            1 -> {
                val o = owner as PhotoSelectAdapter
                val i = item as MediaPhoto

                // Here the adapter decides whether the long press is consumed.
                return o.onLongItemPhotoSelect(i)
            }

            else -> {
                val o = owner as FileListAdapter
                val i = item as FileListAdapter.GridViewHolder

                // Start selection mode if not already active
                if (!o.selectionMode) {
                    // Same flow as type 0, applied to displayedFiles and reported through
                    // listener.
                    o.selectionMode = true
                    val position = i.bindingAdapterPosition
                    o.mFileInfoList[position].isSelected =
                        !o.mFileInfoList[position].isSelected
                    o.mCallback.onSelectedCountChanged(FileListAdapter.countSelected(o))
                    o.notifyItemRangeChanged(
                        0,
                        o.mFileInfoList.size
                    ) // Update all items to show the selection checkboxes or UI
                } else {
                    // In selection mode, just toggle the selection of the clicked item
                    o.mFileInfoList[i.bindingAdapterPosition].isSelected =
                        !o.mFileInfoList[i.bindingAdapterPosition].isSelected
                    o.notifyItemChanged(i.bindingAdapterPosition) // Update the UI for the selected item
                    o.mCallback.onSelectedCountChanged(FileListAdapter.countSelected(o))
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true
            }
        }
    }
}
