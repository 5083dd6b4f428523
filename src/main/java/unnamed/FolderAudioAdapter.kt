/*
 * Shows audio folders as list rows and tracks which folders the user has checked. Rows come from
 * the base adapter's items, while allItems keeps a copy of the last list passed to updateItems and
 * is the pool for select-all. Selected folders are held in selectedItems. setFolderSelected finds
 * a row by path and refreshes only that row, while mode switches, select-all and deletion refresh
 * the whole list. Checkboxes appear only while selectionMode is on.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.audio.model.FolderAudio
import com.dorvetor.filemanager.utils.UtilsApps

class FolderAudioAdapter(
    val onItemFolderSongSelected: (FolderAudio) -> Unit,
    val onLongItemPhotoSelect: (FolderAudio) -> Boolean,
) : ItemListAdapter<Any>() {

    var allItems = ArrayList<FolderAudio>()

    var selectedItems = ArrayList<FolderAudio>()

    var selectionTracker: OnItemCheckListener<FolderAudio>? = null

    @JvmField
    var selectionMode = false

    override fun bindItem(viewHolder: View, item: Any) {
        val folder = item as FolderAudio

        // The !! throws on a null name; only an empty name gets the fallback text.
        if (folder.name!!.isNotEmpty()) {
            viewHolder.findViewById<AppCompatTextView>(R.id.tv_folder_audio_name).text = folder.name
        } else {
            viewHolder.findViewById<AppCompatTextView>(R.id.tv_folder_audio_name).text = "Unknow"
        }

        // Counts of 0 and 1 both take the singular string and 2 and up take the plural, so a count
        // of 3 shows "3" followed by the plural text.
        if (folder.count > 1) {
            viewHolder.findViewById<AppCompatTextView>(R.id.tv_folder_audio_size).text =
                "${folder.count} ${viewHolder.context.getString(R.string.txt_audio_more_song)}"
        } else {
            viewHolder.findViewById<AppCompatTextView>(R.id.tv_folder_audio_size).text =
                "${folder.count} ${viewHolder.context.getString(R.string.txt_audio_one_song)}"
        }

        viewHolder.findViewById<AppCompatTextView>(R.id.tv_folder_audio_date).text =
            UtilsApps.formatMediumDate(time = folder.date)

        viewHolder.setOnClickListener(DialogClickListener(this, folder, 2))
        viewHolder.setOnLongClickListener(FolderLongClickListener(this, folder))

        if (selectionMode) {
            val cbListAudioAlbum = R.id.cb_list_audio_album
            val box = viewHolder.findViewById<AppCompatCheckBox>(cbListAudioAlbum)
            box.show()
            (box as AppCompatCheckBox).setOnCheckedChangeListener(null)
            viewHolder.findViewById<AppCompatCheckBox>(cbListAudioAlbum).isChecked =
                selectedItems.contains(element = folder)
            viewHolder.findViewById<AppCompatCheckBox>(cbListAudioAlbum)
                .setOnCheckedChangeListener(FolderCheckChangeListener(this, folder))
        } else {
            viewHolder.findViewById<AppCompatCheckBox>(R.id.cb_list_audio_album).hide()
        }
    }

    /**
     * Does not check for an existing entry, so two true calls add the folder twice and one false
     * call removes only one copy.
     */
    fun setPositionSelected(index: Int, isSelected: Boolean) {
        if (isSelected) {
            selectedItems.add(element = items.get(index) as FolderAudio)
        } else {
            selectedItems.remove(element = items.get(index) as FolderAudio)
        }
    }

    fun deleteSelected() {
        items.removeAll(elements = selectedItems)
        allItems.removeAll(elements = selectedItems)
        selectedItems.clear()
        notifyDataSetChanged()
    }

    fun setSelectionMode(isSelectionMode: Boolean) {
        selectionMode = isSelectionMode
        notifyDataSetChanged()
    }

    fun isEmpty(): Boolean {
        return items.size == 0
    }

    fun setFolderSelected(folderToSelect: FolderAudio, isSelected: Boolean) {
        val position = indexOfFolder(folderAudio = folderToSelect)
        // A folder whose path matches no row is ignored.
        if (position == -1) {
            return
        }

        setPositionSelected(index = position, isSelected = isSelected)
        notifyItemRangeChanged(position, 1)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_folder_audio
    }

    fun getItem(index: Int): FolderAudio {
        return items.get(index) as FolderAudio
    }

    /**
     * Compares by path with TextUtils.equals, so two null paths count as a match, and returns the
     * first matching row or -1.
     */
    fun indexOfFolder(folderAudio: FolderAudio): Int {
        items.indices.forEach { index ->
            if (TextUtils.equals(folderAudio.path, (items.get(index) as FolderAudio).path)) {
                return index
            }
        }
        return -1
    }

    fun selectAll(isSelectedAll: Boolean) {
        // Clearing first means false leaves nothing selected, while true selects every folder in
        // allItems rather than only those in items.
        selectedItems.clear()
        if (isSelectedAll) {
            selectedItems.addAll(allItems)
        }
        notifyDataSetChanged()
    }

    @Suppress("UNCHECKED_CAST")
    override fun updateItems(listItem: ArrayList<Any>) {
        super.updateItems(listItem)
        allItems.clear()
        allItems.addAll(listItem as Collection<FolderAudio>)
    }
}
