/*
 * Feeds a RecyclerView of document rows from items, a working list that the search filter replaces
 * with matches taken from allItems, while setData resets both lists to copies of one input. Each
 * bind picks a thumbnail and its layout by document type. It shows date and size for files, or a
 * filtered child count for folders, and attaches new click and long-click listeners that receive
 * the adapter and holder. Selection lives in each item's isSelected flag, and selectionMode only
 * controls checkbox visibility. getSelectedItems and countSelected read flags from items only, so
 * selected items hidden by the current filter are not counted.
 */
package unnamed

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
import java.util.Locale

class ApkListAdapter2(val callback: ItemActionListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Within this file only onResultsCounted is called, once after each filter pass, with the
     * number of rows now shown.
     */
    interface ItemActionListener {
        fun onItemSelected(count: Int)
        fun onResultsCounted(count: Int)
        fun onItemLongClick(item: ApkDocItem, position: Int)
    }

    /**
     * Rows currently shown. setData and publishResults replace it with a new list object, so a
     * reference kept from earlier no longer tracks what is displayed.
     */
    var items = arrayListOf<ApkDocItem>()
    /**
     * Items whose paths are left out of a folder's child count in onBindViewHolder. The adapter
     * never fills this list itself, so if it is empty every child is counted.
     */
    var excludedItems = arrayListOf<ApkDocItem>()
    /**
     * Unfiltered source searched by ApkFilter. An empty query publishes this same list object as
     * items, so both names then share one instance until setData runs again.
     */
    var allItems = arrayListOf<ApkDocItem>()
    /**
     * The setter is renamed on the JVM so it does not clash with setSelectionMode(Boolean) below.
     * Assigning the property directly skips that method's flag clearing and refresh.
     */
    @set:JvmName("setSelectionModeFlag") var selectionMode: Boolean = false

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val apkViewHolder = holder as ApkViewHolder
        val content = items[position]
        val view = holder.itemView
        val padding = DimenUtils.getDimenPx(view.context, R.dimen.margin_0)
        // Falls back to the last path segment, e.g. /sdcard/Download/app.apk shows app.apk. If
        // both name and path are null, the text is set to null.
        if (!content.name.isNullOrEmpty()) {
            apkViewHolder.binding.itemDocName.text = content.name
        } else {
            apkViewHolder.binding.itemDocName.text = content.path?.substringAfterLast("/")
        }
        if (selectionMode) {
            apkViewHolder.binding.itemDocCheckbox.visibility = View.VISIBLE
        } else {
            apkViewHolder.binding.itemDocCheckbox.visibility = View.GONE
        }
        // isChecked is set even while the checkbox is gone, so a recycled view never keeps the
        // previous item's checked state.
        apkViewHolder.binding.itemDocCheckbox.isChecked = content.isSelected
        if (!content.isFolder) {
            val path = content.path
            when (content.documentType) {
                DocumentType.ZIP -> {
                    // true centers a small icon with padding, false crops the picture to fill the
                    // cell without padding.
                    apkViewHolder.setThumbLayout(true, padding)
                    apkViewHolder.binding.itemDocImg.setImageResource(R.drawable.ic_thumb_zip)
                }
                DocumentType.DOC -> {
                    apkViewHolder.setThumbLayout(true, padding)
                    val thumbDoc =
                        FilesUtils.getThumbDoc(content.mineType ?: "")
                    apkViewHolder.binding.itemDocImg.setImageResource(thumbDoc)
                }
                DocumentType.AUDIO -> {
                    apkViewHolder.setThumbLayout(true, padding)
                    val artUri = apkViewHolder.binding.rootLayout.context?.let {
                        FilesUtils.getAlbumArtFromPath(path ?: "", it)
                    }
                    // When no album art is found for the path, the stock audio icon is shown
                    // instead.
                    if (artUri != null) {
                        ThumbnailBundleFactory.loadThumbnail(
                            artUri,
                            FilesUtils.sArtworkUri,
                            "withAppendedId(FilesUtils.sArtworkUri, artUri)",
                            apkViewHolder.binding.itemDocImg, 256, 0,
                            R.drawable.ic_thumb_audio
                        )
                    } else {
                        apkViewHolder.binding.itemDocImg.setImageResource(R.drawable.ic_thumb_audio)
                    }
                }
                DocumentType.IMAGE -> {
                    apkViewHolder.setThumbLayout(false, padding)
                    path?.let {
                        apkViewHolder.binding.itemDocImg.loadImage(
                            it,
                            256,
                            0,
                            R.drawable.image_placeholder
                        )
                    }
                }
                DocumentType.VIDEO -> {
                    apkViewHolder.setThumbLayout(false, padding)
                    path?.let {
                        apkViewHolder.binding.itemDocImg.loadImage(
                            it,
                            256,
                            0,
                            R.drawable.ic_thumb_audio
                        )
                    }
                }
                // An APK whose icon bitmap is present shows it cropped. Without one, the generic
                // APK icon is centered.
                DocumentType.APK -> {
                    content.icon?.let {
                        apkViewHolder.setThumbLayout(false, padding)
                        apkViewHolder.binding.itemDocImg.setImageBitmap(it)
                    } ?: run {
                        apkViewHolder.setThumbLayout(true, padding)
                        apkViewHolder.binding.itemDocImg.setImageResource(R.drawable.ic_thumb_apk)
                    }
                }
                else -> {
                    apkViewHolder.setThumbLayout(true, padding)
                    apkViewHolder.binding.itemDocImg.setImageResource(R.drawable.ic_thumb_none)
                }
            }
            // A missing modification time or length becomes 0, so the row still binds and shows
            // the epoch date and a zero size.
            apkViewHolder.binding.itemDocDate.text =
                UtilsApps.getFullTime(Date(content.dateModifier ?: 0L))
            apkViewHolder.binding.itemDocSize.text =
                UtilsApps.getSizeFile(content.length ?: 0L)
        } else {
            apkViewHolder.setThumbLayout(true, padding)
            apkViewHolder.binding.itemDocImg.setImageResource(R.drawable.icon_folder_full)
            apkViewHolder.binding.itemDocDate.text =
                UtilsApps.getFullTime(Date(content.dateModifier ?: 0L))
            // Lists the directory on every bind and counts the children whose absolute path is not
            // in excludedItems. E.g. with 5 children, 2 of them excluded, the text is "3 "
            // followed by the item string.
            apkViewHolder.binding.itemDocSize.text = PathUtils.listFilesInDir(content.path)
                .filter { file -> excludedItems.none { it.path == file.absolutePath } }
                .let { path -> buildString {
                    append(path.size).append(' ')
                    append(apkViewHolder.itemView.context.getString(R.string.item))
                } }
        }
        // New listener objects are attached on every bind, so each one holds the item now bound to
        // this holder, not one from an earlier recycle.
        apkViewHolder.itemView.setOnClickListener(AppItemClickListener2(this, content, apkViewHolder))
        apkViewHolder.itemView.setOnLongClickListener(SelectionLongClickListener3(this, apkViewHolder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ApkViewHolder(DocItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getFilter(): Filter {
        // Returns a new filter on each call. Results come back through publishResults.
        return ApkFilter()
    }

    fun getSelectedItems(): List<ApkDocItem> {
        return items.filter { it.isSelected }
    }

    /** Shows [list], which also becomes the unfiltered source for the search filter. */
    fun setData(list: ArrayList<ApkDocItem>) {
        // Each field gets its own copy, so later changes to list do not reach the adapter, and
        // filtering items leaves allItems whole.
        allItems = ArrayList(list)
        items = ArrayList(list)
        notifyDataSetChanged()
    }

    /**
     * Turning selection off clears the flag on every shown item and redraws, but items hidden by
     * the filter keep their flags. Turning it on only sets the flag, so checkboxes appear at the
     * next bind unless the caller refreshes.
     */
    fun setSelectionMode(b: Boolean) {
        if (!b) {
            items.forEach { it.isSelected = false }
        }
        selectionMode = b
        if (!b) notifyDataSetChanged()
    }

    inner class ApkViewHolder(val binding: DocItemBinding) : RecyclerView.ViewHolder(binding.rootLayout) {
        /**
         * Padding is applied only in the centered layout. The cropped layout resets it to 0 so a
         * recycled view does not keep an icon's padding.
         */
        fun setThumbLayout(center: Boolean, padding: Int) {
            if (center) {
                binding.itemDocImg.scaleType = ImageView.ScaleType.CENTER
                binding.itemDocImg.setPadding(padding, padding, padding, padding)
            } else {
                binding.itemDocImg.scaleType = ImageView.ScaleType.CENTER_CROP
                binding.itemDocImg.setPadding(0, 0, 0, 0)
            }
        }
    }

    inner class ApkFilter : Filter() {
        /**
         * Matching is a case-insensitive substring test on path, not name, and items with a null
         * path never match. items is assigned only in publishResults.
         */
        override fun performFiltering(query: CharSequence): FilterResults {
            val text = query.toString()
            val result =
                if (text.isEmpty()) {
                    allItems
                } else {
                    ArrayList<ApkDocItem>().apply {
                        for (item in allItems) {
                            // Both sides are lowercased, and contains also ignores case. E.g. the
                            // query Music matches /storage/music/a.mp3.
                            if (item.path?.lowercase(Locale.getDefault())
                                    ?.contains(query.toString().lowercase(Locale.getDefault()), true) == true
                            ) {
                                add(item)
                            }
                        }
                    }
                }
            val filterResults = FilterResults()
            filterResults.values = result
            return filterResults
        }

        override fun publishResults(query: CharSequence, filterResults: FilterResults) {
            // A null or non-list result becomes an empty list instead of throwing.
            items = filterResults.values as? ArrayList<ApkDocItem> ?: arrayListOf()
            notifyDataSetChanged()
            callback.onResultsCounted(items.size)
        }
    }

    companion object {
        /**
         * Gives the same number as getSelectedItems().size without building a list.
         */
        fun countSelected(sb: ApkListAdapter2): Int {
            var n = 0
            for (it in sb.items) {
                if (it.isSelected) {
                    n++
                }
            }
            return n
        }
    }
}
