/*
 * Binds MediaPhoto rows in a grid layout when viewType is 1 and a list layout for any other value.
 * Thumbnails load through Glide, and each row shows a checkbox only while selection mode is on.
 * Three lists work together: items is what is shown, allPhotos mirrors the last list given to
 * updateItems, and selectedPhotos holds the chosen photos, compared by equality. Each selection
 * change is followed by a notify call so the bound rows redraw. Rows are found by path, and a
 * lookup returns the first row with that path.
 */
package unnamed

import com.bumptech.glide.Glide
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.imageview.ShapeableImageView
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.utils.UtilsApps

/**
 * items holds the rows shown and allPhotos the full set. selectedPhotos holds the chosen
 * items, compared by equality.
 */
class PhotoSelectAdapter(
    val onItemPhotoSelect: (ArrayList<MediaPhoto>, Int) -> Unit,
    val onLongItemPhotoSelect: (MediaPhoto) -> Boolean,
    var viewType: Int
) : ItemListAdapter<MediaPhoto>() {

    /**
     * Can be read from outside but is set only through setSelectionMode, which also redraws every
     * row.
     */
    var selectionMode: Boolean = false
        private set

    /** Told of every checkbox change of a row. */
    var onItemCheckListener: OnItemCheckListener<MediaPhoto>? = null

    var selectedPhotos = ArrayList<MediaPhoto>()
    var allPhotos = ArrayList<MediaPhoto>()

    /**
     * Scans items by path and returns the first matching position, or -1 when none matches; a null
     * entry in items throws.
     */
    fun indexOfPhoto(mediaPhoto: MediaPhoto): Int {
        for (i in 0 until items.size) {
            if (TextUtils.equals(mediaPhoto.path, items[i]!!.path)) return i
        }
        return -1
    }

    var selectionHolder: OnItemCheckListener<MediaPhoto>? = null

    fun setSelectionMode(selectionMode: Boolean) {
        this.selectionMode = selectionMode
        notifyDataSetChanged()
    }

    /**
     * A path that is not shown is ignored; otherwise the selection changes and only that one row
     * is redrawn.
     */
    fun setPhotoSelected(mediaPhoto: MediaPhoto, selected: Boolean) {
        val index = indexOfPhoto(mediaPhoto)
        if (index != -1) {
            setItemSelected(index, selected)
            notifyItemRangeChanged(index, 1)
        }
    }

    /**
     * Selecting all copies allPhotos, which can include items not currently in items.
     */
    fun selectAll(selected: Boolean) {
        selectedPhotos.clear()
        // Selecting replaces any earlier choice instead of adding to it, and deselecting just
        // empties the list.
        if (selected) selectedPhotos.addAll(allPhotos)
        notifyDataSetChanged()
    }

    fun replacePhoto(newDocItem: MediaPhoto, idOld: String) {
        // Each list is searched on its own for the last entry whose path equals idOld, and the
        // match is replaced in place.
        val oldIndex = items.indices.lastOrNull { items[it]!!.path == idOld }
        if (oldIndex != null) {
            items[oldIndex] = newDocItem
            notifyItemChanged(oldIndex)
        }
        val oldAllIndex = allPhotos.indices.lastOrNull { allPhotos[it]!!.path == idOld }
        if (oldAllIndex != null) {
            allPhotos[oldAllIndex] = newDocItem
            notifyItemChanged(oldAllIndex)
        }

        // Any replacement clears the whole selection and redraws every displayed row.
        selectedPhotos.clear()
        notifyItemRangeChanged(0, items.size)
    }

    fun updateSelectAll() {
        // Works as a toggle. For example, with 2 of 5 shown rows selected it selects all of
        // allPhotos, and with 5 of 5 selected it clears the selection.
        selectAll(selectedPhotos.size < items.size)
    }

    override fun updateItems(listItem: ArrayList<MediaPhoto>) {
        // allPhotos is refilled from the same list after the base class takes it, so the two start
        // out equal.
        super.updateItems(listItem)
        allPhotos.clear()
        allPhotos.addAll(listItem)
    }

    override fun bindItem(itemView: View, item: MediaPhoto) {
        val model = item as MediaPhoto

        if (viewType == 1) {
            // The model itself goes to Glide when photoUri is set; otherwise its path does.
            Glide.with(itemView.context)
                .load(if (model.photoUri != null) model else model.path)
                .centerCrop()
                .error(R.drawable.ic_plachoder_error)
                .into(itemView.findViewById<ShapeableImageView>(R.id.ivPhoto))
        } else {
            Glide.with(itemView.context)
                .load(if (model.photoUri != null) model else model.path)
                .centerCrop()
                .error(R.drawable.ic_plachoder_error)
                .into(itemView.findViewById<ShapeableImageView>(R.id.iv_display_thumb))
            itemView.findViewById<AppCompatTextView>(R.id.tv_display_name).text = model.name
            val tvDisplayDate = itemView.findViewById<TextView>(R.id.tv_display_date)
            tvDisplayDate.text = UtilsApps.formatMediumDate(model.date)
            itemView.findViewById<AppCompatTextView>(R.id.tv_display_size).text =
                UtilsApps.getSizeFile(model.size)
        }

        // The listeners are rebuilt on every bind so that they carry this row's model, not that of
        // a recycled row.
        itemView.setOnClickListener(DispatchClickListener(this, model, 1))
        itemView.setOnLongClickListener(SelectionLongClickListener(this, model, 1))
        if (selectionMode) {
            if (viewType == 1) {
                // The old listener is removed before isChecked is restored, so setting the state
                // while binding does not report a selection change; the listener is then attached
                // again.
                val cbGirdPhotoId = R.id.cb_gird_photo
                val cbGirdPhoto: AppCompatCheckBox = itemView.findViewById(cbGirdPhotoId)
                (ViewUtils2.findChildView(cbGirdPhoto, "cb_gird_photo", cbGirdPhoto, itemView, cbGirdPhotoId) as AppCompatCheckBox)
                    .setOnCheckedChangeListener(null)
                itemView.findViewById<AppCompatCheckBox>(cbGirdPhotoId).isChecked = selectedPhotos.contains(model)
                itemView.findViewById<AppCompatCheckBox>(cbGirdPhotoId)
                    .setOnCheckedChangeListener(PhotoCheckListener(this, model))
            } else {
                // The list layout follows the same detach, set, reattach order, with its own
                // listener class.
                val cbListPhotoId = R.id.cb_list_photo
                val cbListPhoto: AppCompatCheckBox = itemView.findViewById(cbListPhotoId)
                (ViewUtils2.findChildView(cbListPhoto, "cb_list_photo", cbListPhoto, itemView, cbListPhotoId) as AppCompatCheckBox)
                    .setOnCheckedChangeListener(null)
                itemView.findViewById<AppCompatCheckBox>(cbListPhotoId).isChecked = selectedPhotos.contains(model)
                itemView.findViewById<AppCompatCheckBox>(cbListPhotoId)
                    .setOnCheckedChangeListener(MediaPhotoCheckListener(this, model))
            }
        } else {
            // Outside selection mode the checkbox for the current layout is hidden.
            if (viewType == 1) {
                val cb_gird_photo: AppCompatCheckBox = itemView.findViewById(R.id.cb_gird_photo)
                ViewUtils.hide(cb_gird_photo)
            } else {
                val cb_list_photo: AppCompatCheckBox = itemView.findViewById(R.id.cb_list_photo)
                ViewUtils.hide(cb_list_photo)
            }
        }
    }

    /**
     * This must agree with bindItem: the grid layout supplies ivPhoto and cb_gird_photo, and the
     * list layout supplies the other ids.
     */
    override fun getLayoutId(): Int {
        return if (viewType == 1) R.layout.item_display_grid_photo
        else R.layout.item_display_list_photo
    }

    /**
     * @param position item position
     */
    fun setItemSelected(position: Int, selected: Boolean) {
        // The photo is looked up by its position in items, then added or removed; remove drops one
        // equal entry.
        if (selected) selectedPhotos.add(getItemAt(position))
        else selectedPhotos.remove(getItemAt(position))
    }

    fun deleteSelected() {
        // Selected photos are removed from both lists by equality, then the selection is cleared
        // and every row redraws.
        items.removeAll(selectedPhotos)
        allPhotos.removeAll(selectedPhotos)
        selectedPhotos.clear()
        notifyDataSetChanged()
    }

    fun getItemAt(position: Int): MediaPhoto {
        // Throws when position is out of range or the entry is null.
        return items[position]!!
    }

    fun isPhotoSelected(mediaPhoto: MediaPhoto): Boolean {
        // A photo counts as selected only if a row with its path is shown and that row's photo is
        // in selectedPhotos.
        return indexOfPhoto(mediaPhoto) != -1 && selectedPhotos.contains(
            getItemAt(
                indexOfPhoto(
                    mediaPhoto
                )
            )
        )
    }

    fun isEmpty(): Boolean {
        // Looks only at the displayed items, not at allPhotos.
        return items.size == 0
    }
}
