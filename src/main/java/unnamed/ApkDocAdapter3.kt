/*
 * Shows ApkDocItem entries in a RecyclerView, each row with a thumbnail chosen by document type, a
 * name, a date and a size, and supports a selection mode and a search filter on the path. The
 * adapter keeps two lists: allItems holds the full data set given to updateList, and items holds
 * the rows on screen, which the filter's publishResults replaces. Selection is stored in each
 * item's isSelected flag, so the selection helpers read items. The methods that clear selection
 * also turn selectionMode off and rebind every visible row. Clicks and long-clicks go to listener
 * objects built from the adapter and the holder.
 */
package unnamed

import com.dorvetor.filemanager.utils.DimenUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.FilesUtils
import com.dorvetor.filemanager.utils.UtilsApps
import java.util.Date
import java.util.Locale

class ApkDocAdapter3(
    var callback: ItemCallback,
) : RecyclerView.Adapter<ApkDocAdapter3.ItemHolder>(), Filterable {
    /**
     * Implemented by the host. In the code shown here, only onFilterResult is called, after each
     * filter pass, with the number of visible items.
     */
    interface ItemCallback {
        fun onItemClick(item: ApkDocItem, position: Int)
        fun onSelectedCountChanged(count: Int)
        fun onFilterResult(count: Int)
    }

    @JvmField
    var selectionMode: Boolean = false
    /**
     * After a filter pass with an empty query, this is the same list object as allItems; after a
     * non-empty query it is a separate filtered list.
     */
    var items = arrayListOf<ApkDocItem>()
    /**
     * Unfiltered source that every filter pass reads from. Only updateList, replaceItem and
     * removeItems change it.
     */
    var allItems = arrayListOf<ApkDocItem>()

    override fun getItemCount(): Int = items.size

    /**
     * Returns a new filter on each call, so no query state is kept between searches.
     */
    override fun getFilter(): Filter {
        return ApkDocFilter()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val binding = ItemAppBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ItemHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = items[position]

        with(holder.itemView) {
            // When the name is null or empty, the last path segment is shown instead:
            // /sdcard/Download/a.apk shows a.apk. A path with no slash is shown whole, because
            // lastIndexOf returns -1 and the substring starts at 0.
            var name = item.name

            if (name != null && name != "")
                holder.binding.itemName.text = name
            else
                holder.binding.itemName.text = item.path?.substring(item.path!!.lastIndexOf("/") + 1)

            // The checkbox is visible only in selection mode, but its checked state is set on
            // every bind, because a reused holder would otherwise keep the previous row's state.
            if (selectionMode) {
                holder.binding.checkBox.visibility = View.VISIBLE
            } else {
                holder.binding.checkBox.visibility = View.GONE
            }

            holder.binding.checkBox.isChecked = item.isSelected

            val padding = DimenUtils.getDimenPx(context, R.dimen.margin_0)

            // Each branch first calls applyThumbLayout, because a recycled holder may still have
            // another type's layout. Picture thumbnails are cropped with no padding, and icons are
            // centered with padding.
            when (item.documentType) {
                DocumentType.VIDEO -> {
                    holder.applyThumbLayout(
                        isIcon = false,
                        padding = padding
                    )
                    // The image is loaded only when the item has a path.
                    holder.binding.itemDocImg.let {
                        item.path?.let { path ->
                            ViewUtils.loadImage(
                                it,
                                path,
                                256,
                                0,
                                R.drawable.ic_thumb_audio
                            )
                        }
                    }
                }
                DocumentType.IMAGE -> {
                    holder.applyThumbLayout(
                        isIcon = false,
                        padding = padding
                    )
                    holder.binding.itemDocImg.let {
                        item.path?.let { path ->
                            ViewUtils.loadImage(
                                it,
                                path,
                                256,
                                0,
                                R.drawable.image_placeholder
                            )
                        }
                    }
                }
                DocumentType.AUDIO -> {
                    holder.applyThumbLayout(
                        isIcon = true,
                        padding = padding
                    )
                    // Album art is looked up by path, with an empty string used when the path is
                    // null. If no art URI comes back, the default audio icon is shown.
                    val it = holder.binding.root.context
                    val artUri = if (it != null) {
                        FilesUtils.getAlbumArtFromPath(item.path ?: "", it)
                    } else {
                        null
                    }
                    if (artUri != null) {
                        ThumbnailBundleFactory.loadThumbnail(
                            artUri,
                            FilesUtils.sArtworkUri,
                            "withAppendedId(FilesUtils.sArtworkUri, artUri)",
                            holder.binding.itemDocImg,
                            256,
                            0,
                            R.drawable.ic_thumb_audio
                        )
                    } else {
                        holder.binding.itemDocImg.setImageResource(R.drawable.ic_thumb_audio)
                    }
                }
                DocumentType.APK -> {
                    // An APK with an icon bitmap shows it cropped; one without shows the generic
                    // APK icon centered with padding.
                    item.icon?.also {
                        holder.applyThumbLayout(
                            isIcon = false,
                            padding = padding
                        )
                        holder.binding.itemDocImg.setImageBitmap(it)
                    } ?: run {
                        holder.applyThumbLayout(
                            isIcon = true,
                            padding = padding
                        )
                        holder.binding.itemDocImg.setImageResource(R.drawable.ic_thumb_apk)
                    }
                }
                DocumentType.DOC -> {
                    holder.applyThumbLayout(
                        isIcon = true,
                        padding = padding
                    )
                    // The document icon is chosen from the MIME type, with an empty string used
                    // when it is null.
                    val docRes = FilesUtils.getThumbDoc(item.mineType ?: "")
                    holder.binding.itemDocImg.setImageResource(docRes)
                }
                DocumentType.ZIP -> {
                    holder.applyThumbLayout(
                        isIcon = true,
                        padding = padding
                    )
                    holder.binding.itemDocImg.setImageResource(R.drawable.ic_thumb_zip)
                }
                else -> {
                    // Types with no branch of their own get the generic icon.
                    holder.applyThumbLayout(
                        isIcon = true,
                        padding = padding
                    )
                    holder.binding.itemDocImg.setImageResource(R.drawable.ic_thumb_none)
                }
            }

            // A missing date or size becomes 0, so a missing date is formatted from Date(0), the
            // epoch.
            holder.binding.dateText.text = UtilsApps.getFullTime(Date(item.dateModifier ?: 0L))
            holder.binding.sizeText.text = UtilsApps.getSizeFile(item.length ?: 0L)

            // Listeners are set on every bind so they hold this row's item and holder, not those
            // of a recycled row.
            holder.itemView.setOnClickListener(
                AppItemClickListener(this@ApkDocAdapter3, item, holder)
            )

            holder.itemView.setOnLongClickListener(
                FolderLongClickListener2(this@ApkDocAdapter3, holder)
            )
        }
    }

    inner class ItemHolder(val binding: ItemAppBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * CENTER keeps an icon at its own size inside the padding. CENTER_CROP fills the view edge
         * to edge, so the padding is cleared.
         */
        fun applyThumbLayout(isIcon: Boolean, padding: Int) {
            if (isIcon) {
                binding.itemDocImg.scaleType = ImageView.ScaleType.CENTER
                binding.itemDocImg.setPadding(padding, padding, padding, padding)
            } else {
                binding.itemDocImg.scaleType = ImageView.ScaleType.CENTER_CROP
                binding.itemDocImg.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * Turning selection off clears the flag on each visible item and rebinds every row so the
     * checkboxes hide. Turning it on only sets the field and sends no notification, so rows
     * already on screen show no checkbox until they are rebound.
     */
    fun setSelectionMode(enabled: Boolean) {
        if (!enabled) {
            items.forEach {
                it.isSelected = false
            }
            selectionMode = enabled
            notifyItemRangeChanged(0, items.size)
        } else {
            selectionMode = enabled
        }
    }

    /**
     * Copies newList into both lists, so later changes the caller makes to newList do not reach
     * the adapter. Any filtered view is replaced by the full list.
     */
    fun updateList(newList: ArrayList<ApkDocItem>) {
        items.apply {
            clear()
            addAll(newList)
        }
        allItems.apply {
            clear()
            addAll(newList)
        }

        notifyDataSetChanged()
    }

    fun replaceItem(newDocItem: ApkDocItem, idOld: String) {
        // Matches by id and takes the last match if ids repeat. The two lists are searched
        // separately because their indices differ while a filter is active.
        val index = items.indexOfLast { it.id == idOld }

        if (index != -1) {
            items.set(index, newDocItem)
            notifyItemChanged(index)
        }

        val allIndex = allItems.indexOfLast { it.id == idOld }
        if (allIndex != -1)
            allItems.set(allIndex, newDocItem)

        // Any replacement also ends selection mode, clears the flags on visible items and rebinds
        // every row.
        items.forEach { it.isSelected = false }

        selectionMode = false
        notifyItemRangeChanged(0, items.size)
    }

    /**
     * Removes each item by equality from both lists and reports the removal at the index it had in
     * items just before it was removed.
     */
    fun removeItems(idOld: List<ApkDocItem>) {
        idOld.forEach {
            val index = items.indexOf(it)
            items.remove(it)
            allItems.remove(it)
            notifyItemRemoved(index)
        }
        items.forEach { it.isSelected = false }
        selectionMode = false
        notifyItemRangeChanged(0, items.size)
    }

    /**
     * Reads only the visible list, so selected items that the current filter hides are not
     * returned.
     */
    fun getSelectedItems(): List<ApkDocItem> {
        return items.filter { it.isSelected }
    }

    /**
     * Selected items with a null path are skipped.
     */
    fun getSelectedPaths(): ArrayList<String> {
        val list = arrayListOf<String>()
        items.filter { it.isSelected }
            .forEach { item -> item.path?.let { list.add(it) } }

        return list
    }

    // Clears the selection when every item is already selected, otherwise selects all;
    // returns whether the items end up selected.
    fun toggleSelectAll(): Boolean {
        // For an empty list, all() is true, so the call changes nothing and returns false.
        val allSelected = items.all { it.isSelected }

        return if (allSelected) {
            items.forEach { it.isSelected = false }
            notifyItemRangeChanged(0, items.size)
            false
        } else {
            items.forEach { it.isSelected = true }
            notifyItemRangeChanged(0, items.size)
            true
        }
    }

    private inner class ApkDocFilter : Filter() {
        /**
         * An empty query returns allItems itself. Otherwise it keeps items whose path contains the
         * query, ignoring case: the query APK matches /x/app.apk. Items with a null path never
         * match.
         */
        override fun performFiltering(charSequence: CharSequence): FilterResults {
            val query = charSequence.toString()
            val filtered = (
                if (query.isEmpty())
                    allItems
                else {
                    allItems.filter { item ->
                        item.path?.lowercase(Locale.getDefault())
                            ?.contains(query.lowercase(Locale.getDefault()), true) == true
                    } as ArrayList<ApkDocItem>
                }
            )

            val filterResults = FilterResults()
            filterResults.values = filtered

            return filterResults
        }

        override fun publishResults(
            charSequence: CharSequence,
            filterResults: FilterResults
        ) {
            // Replaces items with the result, or with an empty list if the values are not an
            // ArrayList, then rebinds everything and reports the visible count.
            items = filterResults.values as? ArrayList<ApkDocItem> ?: arrayListOf()
            notifyDataSetChanged()
            callback.onFilterResult(items.size)
        }
    }

    companion object {
        @JvmStatic
        fun countSelected(adapter: ApkDocAdapter3): Int {
            return adapter.items.filter {
                it.isSelected
            }.size
        }
    }
}
