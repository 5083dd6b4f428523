/*
 * Adapter that shows FileInfo rows in a RecyclerView, either as list rows or grid cells, with a
 * search filter by file name and a selection mode with checkboxes. setData copies the same items
 * into mFileInfoList, the list that is shown, and into allFiles, the unfiltered backup.
 * FileNameFilter always searches allFiles and swaps its result in as mFileInfoList.
 * onCreateViewHolder picks the holder class from typeLayoutManager, and onBindViewHolder picks an
 * icon style from each item's fileType before filling the text, the checkbox, the pin mark and the
 * click listeners. selectionMode is shared state that every bind reads, so it must be set before
 * the rows are redrawn.
 */
package unnamed

import com.dorvetor.filemanager.utils.DimenUtils
import android.text.format.Formatter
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
import com.dorvetor.filemanager.model.FileInfo
import com.dorvetor.filemanager.model.FileType
import com.dorvetor.filemanager.model.ScreenMode
import com.dorvetor.filemanager.utils.FilesUtils
import com.dorvetor.filemanager.utils.UtilsApps
import java.util.Date
import java.util.Locale

/**
 * longClickEnabled is read only at bind time to decide whether long-click listeners are attached.
 * typeLayoutManager is read only in onCreateViewHolder, so changing it affects only holders
 * created afterwards. mCallback is told the new row count after each filter pass.
 */
class FileListAdapter internal constructor(
    private val longClickEnabled: Boolean,
    internal var typeLayoutManager: ScreenMode.ModeListView,
    internal var mCallback: ItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Taken from MainApplication.instance once, at construction. If it is null, the APK branch
     * gets null package info and falls through to the APK placeholder drawable.
     */
    private val packageManager = MainApplication.instance?.packageManager
    /**
     * The list that is actually displayed and counted. After a search with empty text it becomes
     * the very same object as allFiles, so from then on a change to one shows in the other.
     */
    internal var mFileInfoList: ArrayList<FileInfo> = ArrayList()
    /**
     * Unfiltered copy of the last setData list; the filter searches only this list, so typing
     * after a narrower search still finds every item.
     */
    private var allFiles: ArrayList<FileInfo> = ArrayList()
    @JvmField
    var selectionMode: Boolean = false

    companion object {
        /**
         * Counts only the visible list, so selected items hidden by the current search are not
         * counted: with 10 items, 3 selected and a search that hides 2 of them, the result is 1.
         */
        fun countSelected(files: FileListAdapter): Int {
            return files.mFileInfoList.filter { it.isSelected }.size
        }
    }

    /**
     * Sized from the filtered list, not allFiles.
     */
    override fun getItemCount(): Int = mFileInfoList.size

    /**
     * A new filter is created on each call; Android runs performFiltering off the main thread and
     * publishResults on it.
     */
    override fun getFilter(): Filter {
        return FileNameFilter()
    }


    /**
     * Both branches run the same steps. The grid branch shows no date and attaches different
     * listener classes.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        when (holder) {
            is LinearViewHolder -> holder.apply {
                // item and data refer to the same element of mFileInfoList.
                val item = mFileInfoList[pos] as? FileInfo ?: return
                val data = mFileInfoList[pos]
                val context = itemView.context
                // Padding in pixels, used only when applyThumbStyle is given true, which is the
                // case for drawable placeholder icons.
                val dimenToPx = DimenUtils.getDimenPx(context, R.dimen.margin_0)
                // Style first, then image: true gives a centered, padded resource icon, and false
                // gives an edge-to-edge CENTER_CROP preview of real content.
                when (data.fileType) {
                    FileType.folderFull,
                    FileType.folderEmpty -> {
                        applyThumbStyle(true, dimenToPx)
                        setFolderIcon(item)
                    }
                    FileType.filearchive -> {
                        applyThumbStyle(true, dimenToPx)
                        mBindingView.fileItemIcon.loadThumbnail("", 256, 0, R.drawable.ic_thumb_zip)
                    }
                    FileType.fileAudio -> {
                        applyThumbStyle(true, dimenToPx)
                        mBindingView.fileItemIcon.loadThumbnail("", 256, 0, R.drawable.ic_thumb_audio)
                    }
                    FileType.fileVideo -> {
                        applyThumbStyle(false, dimenToPx)
                        // A preview is loaded from the file itself, and only when filePath is
                        // non-null.
                        item.filePath?.let { mBindingView.fileItemIcon.loadThumbnail(it, 256, 0, R.drawable.ic_thumb_audio) }
                    }
                    FileType.fileDoc -> {
                        applyThumbStyle(true, dimenToPx)
                        // FilesUtils.getThumbDoc chooses the drawable from the MIME type; a null
                        // mineType is turned into an empty string first.
                        val mime = item.mineType.orEmpty()
                        mBindingView.fileItemIcon.loadThumbnail("", 256, 0, FilesUtils.getThumbDoc(mime))
                    }
                    FileType.fileImage -> {
                        applyThumbStyle(false, dimenToPx)
                        item.filePath?.let {
                            mBindingView.fileItemIcon.loadThumbnail(it, 256, 0, R.drawable.ic_plachoder_error)
                        }
                    }
                    FileType.fileApk -> {
                        try {
                            // Reads the package info straight from the archive file without
                            // installing it. Setting both source paths to that file lets loadIcon
                            // resolve the icon from the APK's own resources.
                            val info = packageManager?.getPackageArchiveInfo(item.filePath.orEmpty(), 0)
                            info?.applicationInfo?.sourceDir = item.filePath.orEmpty()
                            info?.applicationInfo?.publicSourceDir = item.filePath.orEmpty()
                            val icon = info?.applicationInfo?.loadIcon(packageManager)
                            // Real app icons are shown cropped and unpadded; if no icon is found,
                            // the padded APK placeholder is used.
                            if (icon != null) {
                                applyThumbStyle(false, dimenToPx)
                                mBindingView.fileItemIcon.setImageDrawable(info?.applicationInfo?.loadIcon(packageManager))
                            } else {
                                applyThumbStyle(true, dimenToPx)
                                mBindingView.fileItemIcon.loadThumbnail("", 256, 0, R.drawable.ic_thumb_apk)
                            }
                        } catch (e: Exception) {
                            Log.e("devuser", e.toString())
                        }
                    }
                    FileType.fileunknown -> {
                        applyThumbStyle(true, dimenToPx)
                        mBindingView.fileItemIcon.loadThumbnail("", 256, 0, R.drawable.ic_thumb_none)
                    }
                    else -> {
                        applyThumbStyle(true, dimenToPx)
                        mBindingView.fileItemIcon.loadThumbnail("", 256, 0, R.drawable.ic_thumb_none)
                    }
                }
                // Folders show a child count, for example 5 followed by the item string. Files
                // show a size from Formatter.formatFileSize, so 1536 bytes reads as about 1.5 kB.
                if (data.isFolder) mBindingView.fileItemSize.text = data.subCount.toString() + " " + itemView.context.resources.getString(R.string.item)
                else mBindingView.fileItemSize.text = Formatter.formatFileSize(itemView.context, data.fileLength)

                // Stores the bound FileInfo on the root view so code holding only the view can get
                // the item back.
                mBindingView.root.tag = data

                // fileName goes through UtilsApps.decodeFromBase64 before it is shown.
                mBindingView.fileItemName.text = UtilsApps.decodeFromBase64(data.fileName.orEmpty())


                // item.date is passed to Date as milliseconds and shown as a four-digit year,
                // month and day separated by slashes.
                mBindingView.fileItemDate.text = UtilsApps.getTime(Date(item.date), "yyyy/MM/dd")

                // Visibility and checked state are both set on every bind, because recycled
                // holders still carry the last item's state.
                if (selectionMode) mBindingView.fileItemCheck.visibility = View.VISIBLE
                else mBindingView.fileItemCheck.visibility = View.GONE

                mBindingView.fileItemCheck.isChecked = item.isSelected

                if (item.isPin) mBindingView.fileItemPin.show()
                else mBindingView.fileItemPin.gone()

                // Listeners are rebuilt on every bind so that each one holds the item and holder
                // currently bound.
                itemView.setOnClickListener(FileItemClickListener(this@FileListAdapter, item, this))
                if (longClickEnabled) {
                    itemView.setOnLongClickListener(
                        ItemLongClickListener(this@FileListAdapter, this)
                    )
                }

            }
            is GridViewHolder -> holder.apply {
                // Same item lookup as the list branch; the steps below match it except that no
                // date is shown.
                val item = mFileInfoList[pos] as? FileInfo ?: return
                val data = mFileInfoList[pos]
                val context = itemView.context
                val dimenToPx = DimenUtils.getDimenPx(context, R.dimen.margin_0)
                when (data.fileType) {
                    FileType.folderFull,
                    FileType.folderEmpty -> {
                        applyThumbStyle(true, dimenToPx)
                        setFolderIcon(item)
                    }
                    FileType.filearchive -> {
                        applyThumbStyle(true, dimenToPx)
                        mBindingView.fileItemIcon.loadThumbnail("", 256, 0, R.drawable.ic_thumb_zip)
                    }
                    FileType.fileAudio -> {
                        applyThumbStyle(true, dimenToPx)
                        mBindingView.fileItemIcon.loadThumbnail("", 256, 0, R.drawable.ic_thumb_audio)
                    }
                    FileType.fileVideo -> {
                        applyThumbStyle(false, dimenToPx)
                        item.filePath?.let { mBindingView.fileItemIcon.loadThumbnail(it, 256, 0, R.drawable.ic_thumb_audio) }
                    }
                    FileType.fileDoc -> {
                        applyThumbStyle(true, dimenToPx)
                        val mime = item.mineType.orEmpty()
                        mBindingView.fileItemIcon.loadThumbnail("", 256, 0, FilesUtils.getThumbDoc(mime))
                    }
                    FileType.fileImage -> {
                        applyThumbStyle(false, dimenToPx)
                        item.filePath?.let {
                            mBindingView.fileItemIcon.loadThumbnail(it, 256, 0, R.drawable.ic_plachoder_error)
                        }
                    }
                    FileType.fileApk -> {
                        try {
                            val info = packageManager?.getPackageArchiveInfo(item.filePath.orEmpty(), 0)
                            info?.applicationInfo?.sourceDir = item.filePath.orEmpty()
                            info?.applicationInfo?.publicSourceDir = item.filePath.orEmpty()
                            val icon = info?.applicationInfo?.loadIcon(packageManager)
                            if (icon != null) {
                                applyThumbStyle(false, dimenToPx)
                                mBindingView.fileItemIcon.setImageDrawable(info?.applicationInfo?.loadIcon(packageManager))
                            } else {
                                applyThumbStyle(true, dimenToPx)
                                mBindingView.fileItemIcon.loadThumbnail("", 256, 0, R.drawable.ic_thumb_apk)
                            }
                        } catch (e: Exception) {
                            Log.e("devuser", e.toString())
                        }
                    }
                    FileType.fileunknown -> {
                        applyThumbStyle(true, dimenToPx)
                        mBindingView.fileItemIcon.loadThumbnail("", 256, 0, R.drawable.ic_thumb_none)
                    }
                    else -> {
                        applyThumbStyle(true, dimenToPx)
                        mBindingView.fileItemIcon.loadThumbnail("", 256, 0, R.drawable.ic_thumb_none)
                    }
                }
                if (data.isFolder) mBindingView.fileItemSize.text = data.subCount.toString() + " " + itemView.context.resources.getString(R.string.item)
                else mBindingView.fileItemSize.text = Formatter.formatFileSize(itemView.context, data.fileLength)

                mBindingView.root.tag = data

                mBindingView.fileItemName.text = UtilsApps.decodeFromBase64(data.fileName.orEmpty())

                if (selectionMode) mBindingView.fileItemCheck.visibility = View.VISIBLE
                else mBindingView.fileItemCheck.visibility = View.GONE

                mBindingView.fileItemCheck.isChecked = item.isSelected

                if (item.isPin) mBindingView.fileItemPin.show()
                else mBindingView.fileItemPin.gone()

                // The grid click listener also receives the adapter, the item, the holder and an
                // extra integer argument.
                itemView.setOnClickListener(ItemClickListener2(this@FileListAdapter, item, this, 1))
                if (longClickEnabled) {
                    itemView.setOnLongClickListener(SelectionLongClickListener(this@FileListAdapter, this, 2))
                }

            }
        }
    }


    /**
     * viewType is ignored; the holder class depends only on the current typeLayoutManager. The
     * when covers both modes, so no else branch is needed.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (typeLayoutManager) {
            ScreenMode.ModeListView.LINEAR -> {
                val binding = LinearItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                LinearViewHolder(binding)
            }
            ScreenMode.ModeListView.GRID -> {
                val binding = GridItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                GridViewHolder(binding)
            }
        }
    }

    fun getSelectedPaths(): ArrayList<String> {
        // Selected items whose filePath is null are skipped, so the list can be shorter than
        // countSelected.
        return mFileInfoList.filter { it.isSelected }.mapNotNullTo(ArrayList()) { it.filePath }
    }


    /**
     * Returns a new list of the selected visible items; the FileInfo objects in it are the
     * adapter's own instances.
     */
    fun getSelectedFiles() = mFileInfoList.filter { it.isSelected }

    /**
     * Both lists are filled by copying from dataList, so later changes to the caller's list do not
     * reach the adapter. This also drops any active search result. onListSizeChanged is not called
     * here.
     */
    fun setData(dataList: ArrayList<FileInfo>) {
        mFileInfoList.clear()
        mFileInfoList.addAll(dataList)
        allFiles.clear()
        allFiles.addAll(dataList)
        this.notifyDataSetChanged()
    }

    /**
     * Each position is looked up before removal so notifyItemRemoved gets the index the row had.
     * Afterwards every remaining item is deselected and selection mode is left, and all rows are
     * rebound so their checkboxes hide.
     */
    fun removeItems(idOld: List<FileInfo>) {
        for (position in idOld) {
            val pos = mFileInfoList.indexOf(position)
            mFileInfoList.remove(position)
            allFiles.remove(position)
            notifyItemRemoved(pos)
        }
        for (item in mFileInfoList) item.isSelected = false
        selectionMode = false
        this.notifyItemRangeChanged(0, mFileInfoList.size)
    }

    /**
     * Every row reports the same view type, so the list and grid holders share one recycle pool.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }

    /**
     * Turning selection off clears every visible item's flag and redraws all rows. Turning it on
     * only sets the flag and notifies nothing, so checkboxes appear only on rows that are bound
     * again.
     */
    fun setSelectionMode(value: Boolean) {
        if (!value) {
            for (item in mFileInfoList) item.isSelected = false
            selectionMode = value
            notifyDataSetChanged()
        } else {
            selectionMode = value
        }

    }


    /**
     * Grid cell holder; its two helpers match LinearViewHolder's but work on GridItemBinding.
     */
    inner class GridViewHolder constructor(val mBindingView: GridItemBinding) : RecyclerView.ViewHolder(mBindingView.root) {
        /**
         * The lowercased folder name is checked against each FilesUtils name set in order, and the
         * first match wins. Anything unmatched, including folderEmpty items, gets
         * icon_folder_full.
         */
        fun setFolderIcon(data: FileInfo) {
            when {
                FilesUtils.FOLDER_DCIM.contains(data.fileName?.lowercase()) -> mBindingView.fileItemIcon.loadThumbnail("", 256, 0, R.drawable.ic_folder_dcim)
                FilesUtils.FOLDER_DOC.contains(data.fileName?.lowercase()) -> mBindingView.fileItemIcon.loadThumbnail("", 256, 0, R.drawable.ic_folder_doc)
                FilesUtils.FOLDER_ANDROID.contains(data.fileName?.lowercase()) -> mBindingView.fileItemIcon.loadThumbnail("", 256, 0, R.drawable.ic_folder_android)
                FilesUtils.FOLDER_MOVIES.contains(data.fileName?.lowercase()) -> mBindingView.fileItemIcon.loadThumbnail("", 256, 0, R.drawable.ic_folder_movies)
                FilesUtils.FOLDER_DOWNLOAD.contains(data.fileName?.lowercase()) -> mBindingView.fileItemIcon.loadThumbnail("", 256, 0, R.drawable.ic_folder_download)
                FilesUtils.FOLDER_PICTURE.contains(data.fileName?.lowercase()) -> mBindingView.fileItemIcon.loadThumbnail("", 256, 0, R.drawable.ic_folder_picture)
                FilesUtils.FOLDER_RINGTONE.contains(data.fileName?.lowercase()) -> mBindingView.fileItemIcon.loadThumbnail("", 256, 0, R.drawable.ic_folder_ringtone)
                else -> mBindingView.fileItemIcon.loadThumbnail("", 256, 0, R.drawable.icon_folder_full)
            }
        }

        /**
         * true sets CENTER with equal padding on all sides; false sets CENTER_CROP and clears the
         * padding. Both paths set both properties, so a recycled icon view never keeps the
         * previous row's padding.
         */
        fun applyThumbStyle(centercrop: Boolean, padding: Int) {
            if (centercrop) {
                mBindingView.fileItemIcon.setScaleType(ImageView.ScaleType.CENTER);
                mBindingView.fileItemIcon.setPadding(padding, padding, padding, padding)
            } else {
                mBindingView.fileItemIcon.scaleType = ImageView.ScaleType.CENTER_CROP
                mBindingView.fileItemIcon.setPadding(0, 0, 0, 0)
            }
        }

    }

    /**
     * List row holder; bind uses its fileItemDate view, which the grid branch never sets.
     */
    inner class LinearViewHolder constructor(val mBindingView: LinearItemBinding) : RecyclerView.ViewHolder(mBindingView.root) {
        fun setFolderIcon(data: FileInfo) {
            when {
                FilesUtils.FOLDER_DCIM.contains(data.fileName?.lowercase()) -> mBindingView.fileItemIcon.loadThumbnail("", 256, 0, R.drawable.ic_folder_dcim)
                FilesUtils.FOLDER_DOC.contains(data.fileName?.lowercase()) -> mBindingView.fileItemIcon.loadThumbnail("", 256, 0, R.drawable.ic_folder_doc)
                FilesUtils.FOLDER_ANDROID.contains(data.fileName?.lowercase()) -> mBindingView.fileItemIcon.loadThumbnail("", 256, 0, R.drawable.ic_folder_android)
                FilesUtils.FOLDER_MOVIES.contains(data.fileName?.lowercase()) -> mBindingView.fileItemIcon.loadThumbnail("", 256, 0, R.drawable.ic_folder_movies)
                FilesUtils.FOLDER_DOWNLOAD.contains(data.fileName?.lowercase()) -> mBindingView.fileItemIcon.loadThumbnail("", 256, 0, R.drawable.ic_folder_download)
                FilesUtils.FOLDER_PICTURE.contains(data.fileName?.lowercase()) -> mBindingView.fileItemIcon.loadThumbnail("", 256, 0, R.drawable.ic_folder_picture)
                FilesUtils.FOLDER_RINGTONE.contains(data.fileName?.lowercase()) -> mBindingView.fileItemIcon.loadThumbnail("", 256, 0, R.drawable.ic_folder_ringtone)
                else -> mBindingView.fileItemIcon.loadThumbnail("", 256, 0, R.drawable.icon_folder_full)
            }
        }


        /**
         * Same style rules as the grid holder's helper.
         */
        fun applyThumbStyle(centercrop: Boolean, padding: Int) {
            if (centercrop) {
                mBindingView.fileItemIcon.setScaleType(ImageView.ScaleType.CENTER);
                mBindingView.fileItemIcon.setPadding(padding, padding, padding, padding)
            } else {
                mBindingView.fileItemIcon.scaleType = ImageView.ScaleType.CENTER_CROP
                mBindingView.fileItemIcon.setPadding(0, 0, 0, 0)
            }
        }

    }

    /**
     * Searches file names in allFiles and puts the result in place of mFileInfoList.
     */
    inner class FileNameFilter : Filter() {

        /**
         * Empty text returns allFiles itself, not a copy. Any other text keeps items whose
         * fileName contains it regardless of case, so "ab" matches "Lab.txt". Items with a null
         * fileName never match.
         */
        override fun performFiltering(charSequence: CharSequence): FilterResults {
            val searchText = charSequence.toString()
            val filtered: ArrayList<FileInfo> = if (searchText.isEmpty()) allFiles
            else allFiles.filter {
                it.fileName?.lowercase(Locale.getDefault())
                    ?.contains(searchText.lowercase(Locale.getDefault()), ignoreCase = true) ?: false
            } as ArrayList<FileInfo>

            val filterResults = FilterResults()
            filterResults.values = filtered
            return filterResults
        }

        /**
         * Replaces the displayed list reference instead of editing it, redraws every row, then
         * reports the new count through mCallback.
         */
        override fun publishResults(
            charSequence: CharSequence,
            filterResults: FilterResults
        ) {
            // If the result is not an ArrayList, an empty list is shown.
            mFileInfoList = if (filterResults.values is ArrayList<*>) filterResults.values as ArrayList<FileInfo>
            else ArrayList()

            notifyDataSetChanged()
            mCallback.onListSizeChanged(mFileInfoList.size.toInt())
        }
    }

    /**
     * Callbacks to the screen that hosts the list. In this adapter only onListSizeChanged is
     * called, from publishResults.
     */
    interface ItemClickListener {
        fun onItemClicked(item: FileInfo, position: Int)
        fun onSelectedCountChanged(count: Int)
        fun onListSizeChanged(size: Int)
    }
}
