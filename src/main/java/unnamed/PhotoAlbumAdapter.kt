/*
 * Binds photo album folders into either a grid row or a list row, with an optional checkbox
 * selection mode. The shown items come from the base ItemListAdapter. A second copy is kept in
 * allPhotos and refreshed by updateItems, and the chosen albums are kept in selectedPhotos.
 * Checkbox changes update selectedPhotos through setCheckedAt. Rows are found by folderPath rather
 * than by object identity, and removeSelected drops the selection from both lists before clearing
 * it.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.photo.model.FolderPhoto
import com.dorvetor.filemanager.utils.UtilsApps

class PhotoAlbumAdapter(
    val onAlbumCallback: ((FolderPhoto) -> Unit),
    val onLongItemPhotoSelect: ((FolderPhoto) -> Boolean),
    internal var viewMode: Int
) :
    ItemListAdapter<FolderPhoto>() {


    var selectionHelper: OnItemCheckListener<FolderPhoto>? = null
    private var selectionMode: Boolean = false

    internal val selectedPhotos = ArrayList<FolderPhoto>();
    /**
     * allPhotos mirrors the last list passed to updateItems; selectAllPhotos copies from it, and
     * removeSelected keeps it in step with items.
     */
    private val allPhotos = ArrayList<FolderPhoto>()

    /**
     * Only sets the flag and redraws every row; selections already in selectedPhotos are kept.
     */
    fun setSelectionMode(enabled: Boolean) {
        this.selectionMode = enabled
        notifyDataSetChanged()
    }
    fun setPhotoChecked(folderPhoto: FolderPhoto, value: Boolean) {
        // An album with no row of the same folderPath is ignored, and the selection is left
        // untouched.
        val index= indexOfPhoto(folderPhoto)
        if (index == -1) {
            return
        }
        setCheckedAt(index, value)
        notifyItemChanged(index)
    }
    fun selectAllPhotos(value: Boolean) {
        // Clearing first means that passing true never leaves duplicates and passing false empties
        // the selection.
        selectedPhotos.clear()
        if (value) selectedPhotos.addAll(allPhotos)
        notifyDataSetChanged()
    }

    override fun updateItems(listItem: ArrayList<FolderPhoto>) {
        super.updateItems(listItem)
        allPhotos.clear()
        allPhotos.addAll(listItem)
    }

    override fun bindItem(view: View, item: FolderPhoto) {
        val photo = item
        // VIEW_MODE_GIRD (1) uses the grid ids with a 512 px thumbnail; any other viewMode uses
        // the list ids with a 150 px thumbnail plus a date. These ids must match the layout
        // getLayoutId picks for the same viewMode.
        if (viewMode == VIEW_MODE_GIRD) {
            Glide.with(view.context)
                .load(photo.folderPath)
                .override(512, 512)
                .error(R.drawable.ic_plachoder_error)
                .into(view.findViewById<ShapeableImageView>(R.id.iv_gird_photo_thumb))
            view.findViewById<AppCompatTextView>(R.id.tv_gird_photo_album_name).text =
                photo.folderName
            view.findViewById<AppCompatTextView>(R.id.tv_gird_photo_album_size).text =
                photo.numberImage.toString()
        } else {
            Glide.with(view.context)
                .load(photo.folderPath)
                .override(150, 150)
                .error(R.drawable.ic_plachoder_error)
                .into(view.findViewById<ShapeableImageView>(R.id.iv_photo_thumb))
            view.findViewById<AppCompatTextView>(R.id.tv_photo_album_name).text = photo.folderName
            view.findViewById<AppCompatTextView>(R.id.tv_photo_album_size).text =
                photo.numberImage.toString()
            view.findViewById<AppCompatTextView>(R.id.tv_photo_album_date).text =
                UtilsApps.formatMediumDate(photo.date)
        }

        view.setOnClickListener(FolderClickListener(this, photo, 0))

        view.setOnLongClickListener(FolderLongClickListener3(this, photo))

        if (selectionMode) {
            if (viewMode == VIEW_MODE_GIRD) {
                val box = view.findViewById<AppCompatCheckBox>(R.id.cb_gird_album)
                box.visible()
                (box as AppCompatCheckBox)
                    .setOnCheckedChangeListener(null)
                // Setting isChecked would fire any listener still attached from this row's
                // previous photo, which is why it was cleared just above; the listener for this
                // photo is attached only afterwards.
                view.findViewById<AppCompatCheckBox>(R.id.cb_gird_album).isChecked =
                    selectedPhotos.contains(photo)
                view.findViewById<AppCompatCheckBox>(R.id.cb_gird_album)
                    .setOnCheckedChangeListener(CheckedChangeListener(this,photo))
            } else {
                val box = view.findViewById<AppCompatCheckBox>(R.id.cb_list_album)
                box.visible()
                (box as AppCompatCheckBox)
                    .setOnCheckedChangeListener(null)
                view.findViewById<AppCompatCheckBox>(R.id.cb_list_album).isChecked =
                    selectedPhotos.contains(photo)
                view.findViewById<AppCompatCheckBox>(R.id.cb_list_album)
                    .setOnCheckedChangeListener(AlbumListCheckListener(this, photo))
            }

        } else {
            // Outside selection mode the checkbox is gone, so it takes no space in the row.
            if (viewMode == VIEW_MODE_GIRD)
                view.findViewById<AppCompatCheckBox>(R.id.cb_gird_album).gone()
            else
                view.findViewById<AppCompatCheckBox>(R.id.cb_list_album).gone()
        }

    }

    override fun getLayoutId(): Int {
        return if (viewMode == VIEW_MODE_GIRD) R.layout.item_photo_album_grid else R.layout.item_photo_album
    }


    fun setCheckedAt(index: Int, value: Boolean) {
        if (value) {
            // The photo is read from items at that position, so the index must lie within the
            // shown list.
            selectedPhotos.add(getPhotoAt(index))
        } else {
            selectedPhotos.remove(getPhotoAt(index))
        }
    }

    fun removeSelected() {
        this.items.removeAll(selectedPhotos)
        this.allPhotos.removeAll(selectedPhotos)
        selectedPhotos.clear()
        notifyDataSetChanged()
    }


    fun getPhotoAt(index: Int): FolderPhoto {
        return items[index]
    }

    fun isListEmpty(): Boolean {
        return items.size == 0
    }

    /**
     * Linear search comparing folderPath with TextUtils.equals, which counts two null paths as
     * equal; it returns the first match or -1.
     */
    fun indexOfPhoto(folderPhoto: FolderPhoto): Int {
        for (index in 0 until items.size) {
            if (TextUtils.equals(
                    folderPhoto.folderPath,
                    items[index].folderPath
                )
            ) return index
        }
        return -1
    }

    companion object {
        const val VIEW_MODE_GIRD = 1;
    }
}
