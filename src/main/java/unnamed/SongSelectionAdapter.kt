/*
 * Lists songs with an optional checkbox selection mode. The base class holds `items`, allItems
 * mirrors them as of the last updateItems, and selectedItems holds the chosen songs. Checkbox
 * changes made in bindItem go through setSongSelected, which finds the row by path, updates the
 * selection and rebinds only that row. Clicks and long clicks are passed to the constructor
 * callbacks.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.utils.UtilsApps

/**
 * The long-click callback's Boolean is returned by the long-click listener, so returning true
 * consumes the event.
 */
class SongSelectionAdapter(
    val onItemAudioSelected: (ArrayList<SongModel>, Int) -> Unit,
    val onLongItemAudioSelect: (
        item: SongModel,
    ) -> Boolean,
) : ItemListAdapter<SongModel>() {
    var listener: OnItemCheckListener<SongModel>? = null
    var selectedItems = arrayListOf<SongModel>()
    /**
     * selectAll copies from this list, and removeSelectedItems prunes it together with `items`.
     */
    var allItems = arrayListOf<SongModel>()
    var selectionMode = false

    /**
     * Songs are matched by path, and the first match wins. For example, with paths [a, b, c], a
     * song with path b gives 1; a path that is not in the list gives -1.
     */
    fun indexOfSong(song: SongModel): Int {
        items
            .forEachIndexed { index, songModel ->
                if (TextUtils.equals(song.path, (songModel as SongModel).path)) return index
            }
        return -1
    }

    /**
     * A full rebind is needed because every row's checkbox visibility depends on this flag.
     */
    fun changeSelectionMode(enabled: Boolean) {
        selectionMode = enabled
        notifyDataSetChanged()
    }

    fun setSongSelected(
        song: SongModel,
        isSelected: Boolean,
    ) {
        val idx = indexOfSong(song)
        // A song whose path is not in the list is ignored.
        if (idx == -1) return
        setItemSelected(idx, isSelected)
        notifyItemRangeChanged(idx, 1)
    }

    /**
     * select item function
     */
    fun selectAll(selected: Boolean) {
        // The list is cleared first, so selecting all twice never duplicates entries.
        selectedItems.run {
            clear()
            if (selected) addAll(allItems)
        }
        notifyDataSetChanged()
    }

    fun toggleSelectAll() {
        // The choice is made by count. With 3 of 5 selected it selects all; with 5 of 5 selected
        // it clears.
        selectAll(selectedItems.size < items.size)
    }

    /**
     * A new list always starts with an empty selection.
     */
    override fun updateItems(items: ArrayList<SongModel>) {
        super.updateItems(items)
        allItems.clear()
        selectedItems.clear()
        allItems.addAll(items)
    }

    override fun getLayoutId(): Int = R.layout.item_song

    override fun bindItem(
        view: View,
        item: SongModel,
    ) {
        val song = item as SongModel
        Glide.with(view.context).load(song.artUri)
            .error(R.drawable.ic_audio_default)
            .into(view.findViewById<ShapeableImageView>(R.id.iv_audio_list))

        if (song.title.isNotEmpty()) {
            view.findViewById<AppCompatTextView>(R.id.tv_display_audio_name).text = song.title
        } else {
            view.findViewById<AppCompatTextView>(R.id.tv_display_audio_name).text = "Unknown"
        }

        val dateView = view.findViewById<AppCompatTextView>(R.id.tv_list_audio_date)
        dateView.text = UtilsApps.formatMediumDate(song.date)

        view.findViewById<AppCompatTextView>(R.id.tv_display_audio_duration)
            .text = UtilsApps.millisecondToFullTime(song.duration)

        view.findViewById<AppCompatTextView>(R.id.tv_display_audio_size)
            .text = UtilsApps.getSizeFile(song.size.toLong())

        @Suppress("UNCHECKED_CAST")
        view.setOnClickListener { onItemAudioSelected.invoke(items as ArrayList<SongModel>, items.indexOf(song)) }

        view.setOnLongClickListener {
            onLongItemAudioSelect.invoke(song)
        }

        if (selectionMode) {
            view.findViewById<AppCompatCheckBox>(R.id.cb_audio_list).show()
            // The listener is detached before isChecked is set, so restoring the state on a
            // recycled row does not call setSongSelected; it is reattached afterwards.
            view
                .findViewById<AppCompatCheckBox>(R.id.cb_audio_list)
                .setOnCheckedChangeListener(null)
            view
                .findViewById<AppCompatCheckBox>(R.id.cb_audio_list)
                .isChecked = selectedItems.contains(song)
            view
                .findViewById<AppCompatCheckBox>(R.id.cb_audio_list)
                .setOnCheckedChangeListener { _, checked -> setSongSelected(song, checked) }
        } else {
            view.findViewById<AppCompatCheckBox>(R.id.cb_audio_list).hide()
        }
    }

    fun setItemSelected(
        position: Int,
        isSelected: Boolean,
    ) {
        // The position must be a valid index into `items`, otherwise getItemAt throws.
        if (isSelected) selectedItems.add(getItemAt(position)) else selectedItems.remove(
            getItemAt(position),
        )
    }

    /**
     * Removal from both lists is done by equality, and afterwards every row is rebound.
     */
    fun removeSelectedItems() {
        items.removeAll(selectedItems)
        allItems.removeAll(selectedItems)
        selectedItems.clear()

        notifyDataSetChanged()
    }

    fun getItemAt(position: Int): SongModel = items[position] as SongModel

    fun isSongSelected(song: SongModel): Boolean {
        // Returns false when the path is not found. Otherwise it checks the song stored at that
        // index, not the argument itself.
        val idx = if (indexOfSong(song) != -1) indexOfSong(song) else return false
        return selectedItems.contains(getItemAt(idx))
    }

    fun isListEmpty(): Boolean {
        return items.size == 0
    }
}
