/*
 * Shows documents, APK files and folders as RecyclerView rows, with search by path and a selection
 * mode. setItems stores one list as both the full list (originalItems) and the shown list
 * (mListApp). The filter searches originalItems and replaces mListApp with the result. Both paths
 * report the new row count through mCallback.onCountChanged. Each row's thumbnail, path and size
 * depend on its documentType or folder flag. Selection is kept in each item's isSelected flag, and
 * clicks go to ApkDocClickListener and LongClickListener.
 */
package unnamed

import com.dorvetor.filemanager.utils.DimenUtils
import android.content.pm.PackageManager
import android.content.ContentUris
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.FilesUtils
import com.dorvetor.filemanager.utils.UtilsApps
import java.util.Locale

/**
 * mCallback is the only listener; this class calls it for row-count changes.
 */
class ApkDocAdapter5(internal var mCallback: ApkDocListener) :
    RecyclerView.Adapter<ApkDocAdapter5.ApkDocHolder>(), Filterable {

    /**
     * Read on each bind to show or hide the row checkboxes; setSelectionMode(false) is the only
     * path here that clears item flags with it.
     */
    internal var selectionMode: Boolean = false

    /**
     * Rows currently shown. getItemCount, binding and the selection helpers all read this list,
     * which may be the same object as originalItems.
     */
    internal var mListApp = arrayListOf<ApkDocItem>()
    /** The shown rows, as the hidden-files screen reads them. */
    internal val items: ArrayList<ApkDocItem> get() = mListApp

    override fun getItemCount(): Int {
        return mListApp.size
    }

    /**
     * Unfiltered rows. Every filter run searches this list, and setSearchMode(false) shows it
     * again.
     */
    var originalItems = arrayListOf<ApkDocItem>()
    /**
     * Paths in this list are left out of a folder's entry count when binding; nothing in this
     * class adds to it.
     */
    var pendingItems = arrayListOf<ApkDocItem>()

    /**
     * A fresh ApkDocFilter is built per call; it keeps no state and reads originalItems when it
     * runs.
     */
    override fun getFilter(): Filter {
        return ApkDocFilter()
    }

    inner class ApkDocFilter : Filter() {
        /**
         * Runs on the Filter worker thread and matches a case-insensitive substring of path, e.g.
         * query "DL" matches "/sdcard/Download/a.apk". Items with a null path never match a
         * non-empty query. An empty query returns originalItems itself, not a copy.
         */
        override fun performFiltering(charSequence: CharSequence): FilterResults {
            val query = charSequence.toString()
            val result = if (query.isEmpty()) {
                originalItems
            } else {
                val filteredList = ArrayList<ApkDocItem>()
                originalItems.forEach {
                    if (it.path?.lowercase(Locale.getDefault())?.contains(
                            query.lowercase(Locale.getDefault()), ignoreCase = true
                        ) == true
                    ) {
                        filteredList.add(it)
                    }
                }
                filteredList
            }
            val filterResults = FilterResults()
            filterResults.values = result
            return filterResults
        }

        /**
         * Runs on the UI thread and swaps in the whole result list; a missing or wrongly typed
         * value becomes an empty list before the count is reported.
         */
        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            mListApp = filterResults.values as? ArrayList<ApkDocItem> ?: ArrayList()
            notifyDataSetChanged()
            mCallback.onCountChanged(mListApp.size)
        }
    }

    inner class ApkDocHolder(val mBindingView: ItemAppBinding) :
        RecyclerView.ViewHolder(mBindingView.root) {
        /**
         * true centers a drawable icon inside equal padding; false crops the image to fill with no
         * padding. Every branch of onBindViewHolder sets one or the other because holders are
         * reused, so a previous row's style would otherwise remain.
         */
        fun applyThumbStyle(isCenter: Boolean, margin: Int) {
            when (isCenter) {
                true -> {
                    mBindingView.itemDocImg.scaleType = ImageView.ScaleType.CENTER
                    mBindingView.itemDocImg.setPadding(margin, margin, margin, margin)
                }

                else -> {
                    mBindingView.itemDocImg.scaleType = ImageView.ScaleType.CENTER_CROP
                    mBindingView.itemDocImg.setPadding(0, 0, 0, 0)
                }
            }
        }
    }

    /**
     * Read once when the adapter is built. If it is null, pi below is null and the APK branch
     * falls back to the generic APK thumbnail without calling loadIcon.
     */
    private val packageManager: PackageManager? = MainApplication.instance?.packageManager

    /**
     * Fills the row for mListApp[position]: name, checkbox, thumbnail, parent path, size or entry
     * count, then fresh click listeners.
     */
    override fun onBindViewHolder(holder: ApkDocHolder, position: Int) {
        val item = mListApp[position]
        with(holder.itemView) {
            // name
            if (item.name != null && item.name != "") {
                holder.mBindingView.itemDocName.text = item.name
            } else {
                // With no name, the last path segment is used: "/sdcard/Download/a.apk" gives
                // "a.apk". A path with no "/" gives lastIndexOf -1, +1 = 0, so the whole path is
                // shown.
                holder.mBindingView.itemDocName.text = item.path?.substring(item.path!!.lastIndexOf("/") + 1)
            }

            if (selectionMode) {
                holder.mBindingView.itemDocCheck.visibility = View.VISIBLE
            } else {
                holder.mBindingView.itemDocCheck.visibility = View.GONE
            }

            // Set even when the checkbox is hidden, so it is already right when selection mode
            // shows it.
            holder.mBindingView.itemDocCheck.isChecked = item.isSelected

            // Used as the padding of centered icons in applyThumbStyle.
            val verticalMargin = DimenUtils.getDimenPx(context, R.dimen.margin_0)

            // Set thumbnail
            if (!item.isFolder) {
                when (item.documentType) {
                    DocumentType.AUDIO -> {
                        holder.applyThumbStyle(true, verticalMargin)
                        // Album art is looked up by path, with a null path passed as "". A null
                        // result shows the plain audio drawable.
                        val artUri = holder.mBindingView.root.context?.let {
                            FilesUtils.getAlbumArtFromPath(
                                item.path ?: "",
                                it
                            )
                        }
                        if (artUri != null) {
                            // The looked-up value is an id, which is appended to
                            // FilesUtils.sArtworkUri to form the content URI handed to the loader.
                            ViewUtils.loadImage(
                                holder.mBindingView.itemDocImg,
                                size = 256,
                                cornerRadius = 0,
                                placeholder = R.drawable.ic_thumb_audio,
                                model = ContentUris.withAppendedId(
                                    FilesUtils.sArtworkUri,
                                    artUri,
                                )
                            )
                        } else {
                            holder.mBindingView.itemDocImg.setImageResource(R.drawable.ic_thumb_audio)
                        }

                    }

                    DocumentType.VIDEO -> {
                        holder.applyThumbStyle(false, verticalMargin)

                        item.path?.let { ViewUtils.loadImage(holder.mBindingView.itemDocImg, it, 256, 0, R.drawable.ic_thumb_audio) }
                    }

                    DocumentType.IMAGE -> {
                        holder.applyThumbStyle(false, verticalMargin)

                        item.path?.let {
                            ViewUtils.loadImage(
                                holder.mBindingView.itemDocImg, it, 256, 0, R.drawable.image_placeholder
                            )
                        }
                    }

                    DocumentType.DOC -> {
                        holder.applyThumbStyle(true, verticalMargin)
                        // The icon resource is chosen from the item's MIME-type string.
                        val thumb = FilesUtils.getThumbDoc(item.mineType ?: "")
                        holder.mBindingView.itemDocImg.setImageResource(
                            thumb
                        )
                    }

                    // An icon already on the item is used first. Otherwise the APK file is parsed
                    // with getPackageArchiveInfo.
                    DocumentType.APK -> {
                        if (item.icon != null) {
                            holder.applyThumbStyle(false, verticalMargin)
                            holder.mBindingView.itemDocImg.setImageBitmap(item.icon)
                        } else {
                            try {
                                val pi = packageManager?.getPackageArchiveInfo(
                                    item.path ?: "", 0
                                )
                                // Pointing both source paths at the file lets loadIcon read
                                // resources from an APK that is not installed.
                                pi?.applicationInfo?.sourceDir = item.path
                                pi?.applicationInfo?.publicSourceDir = item.path
                                // If the archive gives an icon, it is shown cropped; otherwise the
                                // generic APK drawable is loaded centered.
                                if (pi?.applicationInfo?.loadIcon(packageManager!!) != null) {
                                    holder.applyThumbStyle(false, verticalMargin)
                                    holder.mBindingView.itemDocImg.setImageDrawable(pi.applicationInfo?.loadIcon(packageManager!!))
                                } else {
                                    holder.applyThumbStyle(true, verticalMargin)
                                    ViewUtils.loadImage(
                                        holder.mBindingView.itemDocImg, "",
                                        256, 0, R.drawable.ic_thumb_apk
                                    )
                                }
                            } catch (e: Exception) {
                                // Any failure while parsing logs the exception and shows the same
                                // generic APK thumbnail as a missing icon.
                                Log.e("appdev0101", e.toString())
                                holder.applyThumbStyle(true, verticalMargin)
                                ViewUtils.loadImage(
                                    holder.mBindingView.itemDocImg, "",
                                    256, 0, R.drawable.ic_thumb_apk
                                )
                            }
                        }
                    }

                    DocumentType.ZIP -> {
                        holder.applyThumbStyle(true, verticalMargin)
                        holder.mBindingView.itemDocImg.setImageResource(R.drawable.ic_thumb_zip)
                    }

                    else -> {
                        holder.applyThumbStyle(true, verticalMargin)
                        holder.mBindingView.itemDocImg.setImageResource(R.drawable.ic_thumb_none)
                    }
                }

                // Set parent path
                holder.mBindingView.itemDocPath.text = item.path?.let(PathUtils::getParentPath)

                // Set length
                holder.mBindingView.itemDocSize.text = UtilsApps.getSizeFile(item.length ?: 0L)
            } else {
                // item is Folder
                holder.applyThumbStyle(true, verticalMargin)
                // Folders show their own parent path and an entry count instead of a file size.
                holder.mBindingView.itemDocImg.setImageResource(R.drawable.icon_folder_full)
                holder.mBindingView.itemDocPath.text = item.path?.let(PathUtils::getParentPath)
                // Counts the direct entries from listFilesInDir, minus those whose absolute path
                // equals a pendingItems path. For example, 5 entries with 2 pending give "3 " plus
                // the item string. The directory is listed again on every bind.
                holder.mBindingView.itemDocSize.text = PathUtils.listFilesInDir(item.path).filter { file ->
                    return@filter pendingItems.none { it.path == file.absolutePath }
                }
                    .size.toString() +
                        " " + holder.itemView.context.getString(R.string.item)
            }
        }

        // A new listener per bind carries the current item and holder, so a recycled view never
        // acts on its earlier row.
        holder.itemView.setOnClickListener(
            ApkDocClickListener(
                this, item, holder
            )
        )

        // The long-click listener gets this adapter, the holder and a fixed 0.
        holder.itemView.setOnLongClickListener(
            LongClickListener(
                this, holder, 0
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApkDocHolder {
        val binding = ItemAppBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ApkDocHolder(binding)
    }

    /**
     * Only shown rows are scanned, so selected items hidden by a filter are not returned, though
     * they keep their flag.
     */
    fun getSelectedItems(): List<ApkDocItem> {
        val selectedItems = arrayListOf<ApkDocItem>()
        mListApp.forEach { apkDocItem ->
            if (apkDocItem.isSelected) {
                selectedItems.add(apkDocItem)
            }
        }
        return selectedItems
    }

    /**
     * Counts with the same scope as getSelectedItems: shown rows only.
     */
    fun countSelected(): Int {
        val selectedItems = arrayListOf<ApkDocItem>()
        mListApp.forEach { apkDocItem ->
            if (apkDocItem.isSelected) {
                selectedItems.add(apkDocItem)
            }
        }
        return selectedItems.size
    }

    /**
     * Turning the mode off clears isSelected on shown rows only, then rebinds to hide the
     * checkboxes. Turning it on sets the flag with no rebind here.
     */
    fun setSelectionMode(selectionMode: Boolean) {
        if (!selectionMode) {
            // Reset selection
            mListApp.forEach { it.isSelected = false }
            this.selectionMode = selectionMode
            notifyDataSetChanged()
        } else {
            this.selectionMode = selectionMode
        }
    }

    /** Shows [list] as both the full and the shown rows, then reports the new count. */
    fun setItems(list: ArrayList<ApkDocItem>) {
        // Both fields now refer to the same list object, so changes through one appear in the
        // other until a filter publishes a different list.
        originalItems = list
        mListApp = list
        notifyDataSetChanged()
        mCallback.onCountChanged(list.size)
    }

    /** Selects every shown row. */
    fun selectAll() {
        // Marks only the rows currently shown, then rebinds all of them.
        mListApp.forEach { it.isSelected = true }
        notifyDataSetChanged()
    }

    /** Leaving search shows every row again; entering it keeps the rows until a filter runs. */
    fun setSearchMode(isSearch: Boolean) {
        // Goes through setItems, so the full list is shown and its count is reported again.
        if (!isSearch) setItems(originalItems)
    }

    /**
     * In this class only onCountChanged is called, from setItems and from each published filter
     * result.
     */
    interface ApkDocListener {
        fun onItemClick(position: Int)

        fun onCountChanged(count: Int)

        fun onItemLongClick(item: ApkDocItem, position: Int)
    }
}
