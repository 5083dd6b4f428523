/*
 * Lists video folders in a grid or list layout chosen by viewType, with a selection mode that
 * shows checkboxes. items holds what is shown, allItems copies the last list given to updateItems,
 * and selectedItems holds the checked folders. selectAll fills the selection from allItems, and
 * deleteSelectedItems removes the selection from both lists. indexOf matches folders by
 * folderPath, while the selection lists use FolderVideo's own equality. Clicks and long clicks go
 * to per-item listener objects set in bindItem.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.video.model.FolderVideo
import com.dorvetor.filemanager.utils.UtilsApps

class FolderVideoAdapter(
    val onAlbumCallback: (FolderVideo) -> Unit,
    val onLongItemAlbumVideoSelect: (FolderVideo) -> Boolean,
    // 1 = grid layout, anything else = list layout
    var viewType: Int
) : ItemListAdapter<FolderVideo>() {

    /**
     * lateinit, so it must be assigned before it is read or it throws.
     */
    lateinit var observableItems: OnItemCheckListener<FolderVideo>

    /**
     * Setting this rebinds every row, so all checkboxes are shown or hidden together.
     */
    var selectionMode: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var selectedItems = ArrayList<FolderVideo>()
    /**
     * Separate copy of the last list given to updateItems; selectAll takes its entries from here.
     */
    var allItems = ArrayList<FolderVideo>()

    fun setItemSelected(folderVideo: FolderVideo, isSelected: Boolean) {
        // The lookup is by folderPath, so another FolderVideo object with the same path still
        // matches. An unknown folder returns -1 and is ignored.
        val index = indexOf(folderVideo)
        if (index == -1) return

        updateSelection(index, isSelected)
        notifyItemChanged(index)
    }

    fun selectAll(isSelectedAll: Boolean) {
        // The selection is cleared first, so false empties it and true gives exactly allItems.
        selectedItems.clear()
        if (isSelectedAll) {
            selectedItems.addAll(allItems)
        }
        notifyDataSetChanged()
    }

    override fun updateItems(listItem: ArrayList<FolderVideo>) {
        super.updateItems(listItem)
        allItems.clear()
        // Copies the entries, so later changes to listItem do not reach allItems.
        allItems.addAll(listItem as ArrayList<FolderVideo>)
    }

    override fun bindItem(itemView: View, item: FolderVideo) {
        val folderVideo = item as FolderVideo
        if (viewType == 1) {
            itemView.findViewById<AppCompatTextView>(R.id.tv_gird_video_album_name).text =
                folderVideo.folderName
            itemView.findViewById<AppCompatTextView>(R.id.tv_gird_video_album_size).text =
                folderVideo.numberVideo.toString()
        } else {
            itemView.findViewById<AppCompatTextView>(R.id.tv_folder_name).text = folderVideo.folderName
            // A count of 2 or more takes the plural string; 0 and 1 both take the single-video
            // string.
            if (folderVideo.numberVideo > 1) {
                itemView.findViewById<AppCompatTextView>(R.id.tv_folder_size).text =
                    "${folderVideo.numberVideo} ${itemView.context.getString(R.string.txt_more_video)}"
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.tv_folder_size).text =
                    "${folderVideo.numberVideo} ${itemView.context.getString(R.string.txt_one_video)}"
            }
            itemView.findViewById<AppCompatTextView>(R.id.tv_folder_date).text =
                UtilsApps.formatMediumDate(folderVideo.date)
        }
        if (selectionMode) {
            if (viewType == 1) {
                itemView.findViewById<AppCompatCheckBox>(R.id.cb_gird_video_album).visible()
                // The old listener is removed before isChecked is set. Otherwise, restoring a
                // recycled row's state would fire a check event and change the selection.
                itemView.findViewById<AppCompatCheckBox>(R.id.cb_gird_video_album)
                    .setOnCheckedChangeListener(null)
                itemView.findViewById<AppCompatCheckBox>(R.id.cb_gird_video_album).isChecked =
                    selectedItems.contains(folderVideo)
                itemView.findViewById<AppCompatCheckBox>(R.id.cb_gird_video_album)
                    .setOnCheckedChangeListener(FolderCheckListener(this, folderVideo))
            } else {
                itemView.findViewById<AppCompatCheckBox>(R.id.cb_list_video_album).visible()
                itemView.findViewById<AppCompatCheckBox>(R.id.cb_list_video_album)
                    .setOnCheckedChangeListener(null)
                itemView.findViewById<AppCompatCheckBox>(R.id.cb_list_video_album).isChecked =
                    selectedItems.contains(folderVideo)
                itemView.findViewById<AppCompatCheckBox>(R.id.cb_list_video_album)
                    .setOnCheckedChangeListener(FolderCheckListener2(this, folderVideo))
            }
        } else {
            if (viewType == 1) {
                itemView.findViewById<AppCompatCheckBox>(R.id.cb_gird_video_album).gone()
            } else {
                itemView.findViewById<AppCompatCheckBox>(R.id.cb_list_video_album).gone()
            }
        }
        itemView.setOnClickListener(ClickListenerDispatcher(this, folderVideo, 1))
        itemView.setOnLongClickListener(LongClickListener4(this, folderVideo))
    }

    override fun getLayoutId(): Int {
        return if (viewType == 1) {
            R.layout.item_video_folder_gird
        } else {
            R.layout.item_video_folder_list
        }

    }

    fun updateSelection(index: Int, isSelected: Boolean) {
        // Removal uses FolderVideo equality, not folderPath. Adding does not skip a folder that is
        // already in the list.
        if (isSelected) selectedItems.add(getItem(index)) else selectedItems.remove(getItem(index))
    }

    fun deleteSelectedItems() {
        // list is the same object as selectedItems, so both removeAll calls must run before clear.
        // Clearing first would empty the list they remove.
        val list = selectedItems
        items.removeAll(list)
        allItems.removeAll(list)
        selectedItems.clear()
        notifyDataSetChanged()
    }

    fun getItem(index: Int): FolderVideo {
        // Throws if index is outside items.
        return items[index] as FolderVideo
    }

    fun isEmpty(): Boolean {
        return items.size == 0
    }

    fun indexOf(folderVideo: FolderVideo): Int {
        for (i in items.indices) {
            val temp = items[i] as FolderVideo
            if (TextUtils.equals(folderVideo.folderPath, temp.folderPath)) {
                return i
            }
        }
        return -1
    }

}
