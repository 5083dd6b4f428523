/*
 * Shows ApkDocItem entries (files or folders) in a RecyclerView, with a type-specific thumbnail,
 * date and size on each row. Two lists are kept: mListApp holds the rows on screen, and
 * mListAppFull is the source that ApkDocFilter searches to rebuild mListApp. Selection lives in
 * each item's isSelected flag, while isSelectionMode decides whether checkboxes are shown.
 * removeItems drops entries from both lists and then leaves selection mode. Row clicks and long
 * clicks go to ApkDocClickListener and LongClickListener.
 */
package unnamed

import android.content.ContentUris
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.DimenUtils
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.FilesUtils
import com.dorvetor.filemanager.utils.UtilsApps
import java.util.Date

class ApkDocAdapter2(var mCallback: Callback) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    /**
     * Rows currently displayed; every position-based lookup and selection query reads this list.
     */
    var mListApp: ArrayList<ApkDocItem> = arrayListOf()
    /**
     * Unfiltered source list; ApkDocFilter searches it, so items missing here never appear in
     * search results.
     */
    var mListAppFull: ArrayList<ApkDocItem> = arrayListOf()
    /**
     * Renaming the setter keeps it from clashing on the JVM with the setSelectionMode(Boolean)
     * function declared below.
     */
    @set:JvmName("setSelectionModeFlag") var isSelectionMode = false

    companion object {
        const val VIEW_TYPE = 0

        /**
         * Counts only displayed rows, so selected items hidden by the current filter are not
         * counted.
         */
        fun countSelected(adapter: ApkDocAdapter2): Int = adapter.mListApp.count { it.isSelected }
    }
    
    override fun getItemCount(): Int = mListApp.size

    override fun getFilter(): Filter = ApkDocFilter(this)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        val itemViewHolder = holder as ItemViewHolder
        val item = mListApp[position]
        val itemView = itemViewHolder.itemView
        if (item.name != null && item.name != "") {
            itemViewHolder.mBindingView.nameText.text = item.name
        } else {
            // Falls back to the last path segment, e.g. "/sdcard/a.apk" gives "a.apk"; a path with
            // no slash gives lastIndexOf -1 + 1 = 0, so the whole path is shown.
            itemViewHolder.mBindingView.nameText.text = item.path?.run { substring(lastIndexOf("/") + 1) }
        }
        if (isSelectionMode) {
            itemViewHolder.mBindingView.checkBox.visibility = View.VISIBLE
        } else {
            itemViewHolder.mBindingView.checkBox.visibility = View.GONE
        }
        // Set on every bind so a recycled row never keeps the previous item's check state.
        itemViewHolder.mBindingView.checkBox.isChecked = item.isSelected
        val context = itemView.context
        val padding = DimenUtils.getDimenPx(context, R.dimen.margin_0)
        if (!item.isFolder) {
            when (item.documentType) {
                DocumentType.DOC -> {
                    itemViewHolder.setThumbnailStyle(true, padding)
                    itemViewHolder.mBindingView.itemDocImg.setImageResource(FilesUtils.getThumbDoc(item.mineType ?: ""))
                }
                DocumentType.APK -> {
                    // A loaded icon is shown cropped; otherwise the two checks fall through to the
                    // centred generic APK thumbnail.
                    if (item.icon != null) {
                        itemViewHolder.setThumbnailStyle(false, padding)
                        itemViewHolder.mBindingView.itemDocImg.setImageBitmap(item.icon)
                    }
                    if (item.icon == null) {
                        itemViewHolder.setThumbnailStyle(true, padding)
                        itemViewHolder.mBindingView.itemDocImg.setImageResource(R.drawable.ic_thumb_apk)
                    }
                }
                DocumentType.ZIP -> {
                    itemViewHolder.setThumbnailStyle(true, padding)
                    itemViewHolder.mBindingView.itemDocImg.setImageResource(R.drawable.ic_thumb_zip)
                }
                DocumentType.IMAGE -> {
                    itemViewHolder.setThumbnailStyle(false, padding)
                    item.path?.let {
                        ViewUtils.loadImage(itemViewHolder.mBindingView.itemDocImg, it, 256, 0, R.drawable.image_placeholder)
                    }
                }
                DocumentType.AUDIO -> {
                    itemViewHolder.setThumbnailStyle(true, padding)
                    // Album art is looked up from the file path and, when found, loaded through a
                    // content URI built by appending that id to sArtworkUri.
                    val artUri = itemViewHolder.mBindingView.root.context?.run {
                        FilesUtils.getAlbumArtFromPath(item.path ?: "", this)
                    }
                    if (artUri != null) {
                        ViewUtils.loadImage(itemViewHolder.mBindingView.itemDocImg, 
                                ContentUris.withAppendedId(FilesUtils.sArtworkUri, artUri), 256, 0, R.drawable.ic_thumb_audio)
                    } else {
                        itemViewHolder.mBindingView.itemDocImg.setImageResource(R.drawable.ic_thumb_audio)
                    }
                }
                DocumentType.VIDEO -> {
                    itemViewHolder.setThumbnailStyle(false, padding)
                    item.path?.let {
                        ViewUtils.loadImage(itemViewHolder.mBindingView.itemDocImg, it, 256, 0, R.drawable.ic_thumb_audio)
                    }
                }
                else -> {
                    itemViewHolder.setThumbnailStyle(true, padding)
                    itemViewHolder.mBindingView.itemDocImg.setImageResource(R.drawable.ic_thumb_none)
                }
            }
            // A missing date or length becomes 0, which shows as the epoch time and a zero size.
            itemViewHolder.mBindingView.dateText.text = UtilsApps.getFullTime(Date(item.dateModifier ?: 0))
            itemViewHolder.mBindingView.sizeText.text = UtilsApps.getSizeFile(item.length ?: 0)
        } else {
            itemViewHolder.setThumbnailStyle(true, padding)
            itemViewHolder.mBindingView.itemDocImg.setImageResource(R.drawable.icon_folder_full)
            // For folders the date field shows the number of entries and the size field shows the
            // folder total; both are computed on every bind.
            itemViewHolder.mBindingView.dateText.text = "${PathUtils.listFilesInDir(item.path).size} ${itemView.context.getString(R.string.item)}"
            itemViewHolder.mBindingView.sizeText.text = UtilsApps.getSizeFile(PathUtils.getFolderSize(item.path))
        }
        // Listeners are replaced on each bind because the holder is reused for other items.
        itemView.setOnClickListener(ApkDocClickListener(this, item, itemViewHolder))
        itemView.setOnLongClickListener(LongClickListener(this, itemViewHolder, 1))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ItemViewHolder(ItemAppBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Selected items whose path is null are left out, so the result can be shorter than
     * countSelected.
     */
    fun getSelectedPaths(): ArrayList<String> {
        val list = arrayListOf<String>()
        mListApp.filter { it.isSelected }.forEach { item ->
            item.path?.run { list.add(this) }
        }
        return list
    }

    fun getSelectedItems(): List<ApkDocItem> = mListApp.filter { it.isSelected }

    /**
     * Removing from both lists keeps a later search from showing deleted items again; afterwards
     * every remaining selection is cleared and selection mode ends.
     */
    fun removeItems(idOld: List<ApkDocItem>) {
        idOld.forEach { id ->
            val position = mListApp.indexOf(id)
            mListApp.remove(id)
            mListAppFull.remove(id)
            notifyItemRemoved(position)
        }
        mListApp.forEach { it.isSelected = false }
        isSelectionMode = false
        notifyDataSetChanged()
    }

    /**
     * Turning selection off clears every displayed flag and redraws all rows; turning it on only
     * sets the flag, which rows pick up the next time they are bound.
     */
    fun setSelectionMode(isEnable: Boolean) {
        if (!isEnable) {
            mListApp.forEach {
                it.isSelected = false
            }
            isSelectionMode = isEnable
            notifyDataSetChanged()
        } else {
            isSelectionMode = isEnable
        }
    }

    inner class ItemViewHolder(val mBindingView: ItemAppBinding) : RecyclerView.ViewHolder(mBindingView.root) {
        /**
         * Icon-style thumbnails are centred with padding, while pictures fill the view cropped
         * with no padding.
         */
        fun setThumbnailStyle(center: Boolean, padding: Int) {
            if (center) {
                mBindingView.itemDocImg.scaleType = ImageView.ScaleType.CENTER
                mBindingView.itemDocImg.setPadding(padding, padding, padding, padding)
            } else {
                mBindingView.itemDocImg.scaleType = ImageView.ScaleType.CENTER_CROP
                mBindingView.itemDocImg.setPadding(0, 0, 0, 0)
            }
        }
    }

    interface Callback {
        fun onItemRemoved(position: Int)
        fun onFilterResult(count: Int, query: String)
        fun onItemClick(item: ApkDocItem, position: Int)
    }

}
