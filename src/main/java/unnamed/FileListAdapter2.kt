/*
 * Feeds a RecyclerView with FileInfo rows, drawn as list rows or grid cells depending on the
 * current ModeListView, and lets a text query narrow those rows. Two lists are kept: allFileList
 * holds everything passed to setFileList, while fileList is what is shown and what positions
 * index. FileFilter searches allFileList and swaps its result into fileList. Selection lives on
 * each FileInfo's isSelected flag, and selectionMode decides whether bound rows show their check
 * box; leaving selection mode or removing items clears every flag in fileList. Binding picks an
 * icon layout and image per FileType, then fills size, name, date (list only), pin and check
 * state, and attaches click listeners.
 */
package unnamed

import com.dorvetor.filemanager.utils.DimenUtils
import android.content.ContentUris
import android.text.format.Formatter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.FileInfo
import com.dorvetor.filemanager.model.FileType
import com.dorvetor.filemanager.model.ScreenMode.ModeListView
import com.dorvetor.filemanager.utils.FilesUtils
import com.dorvetor.filemanager.utils.UtilsApps
import java.util.Date
import java.util.Locale

/**
 * longClickEnabled decides whether bind attaches long-click listeners. typeLayoutManager picks the
 * holder kind and the view type. mCallback receives the shown count after each filter pass.
 */
class FileListAdapter2(
    private val longClickEnabled: Boolean,
    private var typeLayoutManager: ModeListView,
    internal var mCallback: AdapterCallback
) : RecyclerView.Adapter<ViewHolder>(), Filterable {

    /**
     * Read once from the application instance. If it is null, the APK branch's safe calls end in a
     * null drawable, so the APK placeholder is shown instead of the package icon.
     */
    private val packageManager = MainApplication.instance?.packageManager
    /**
     * Read by every bind to show or hide the row check box. Assigning it directly does not rebind
     * any row, so rows already on screen keep their old check-box visibility until they are bound
     * again.
     */
    @JvmField
    var selectionMode = false
    /**
     * The list the RecyclerView shows. getItemCount, bind positions, removals and selection
     * queries all use it. publishResults replaces the object itself, so a reference taken before a
     * filter pass may no longer be the shown list.
     */
    @JvmField
    var fileList: ArrayList<FileInfo> = arrayListOf()
    /**
     * The unfiltered set that FileFilter searches. Only setFileList and removeItems change it.
     */
    var allFileList: ArrayList<FileInfo> = arrayListOf()

    /**
     * Copies the given elements into both lists instead of keeping dataList. Later adds or removes
     * on the caller's list do not reach the adapter. Any filter result in effect is dropped,
     * because fileList becomes the full list again.
     */
    fun setFileList(dataList: ArrayList<FileInfo>) {
        fileList.clear()
        fileList.addAll(dataList)
        allFileList.clear()
        allFileList.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * Removes each item from both lists by FileInfo equality. Each index is looked up after the
     * previous removal, so it matches the shrinking list. For example, with [A,B,C] and removing
     * [A,C], A is found at 0 and leaves [B,C], then C is found at 1. This ends selection mode and
     * clears every remaining flag, then rebinds all rows so their check boxes hide.
     */
    fun removeItems(idOld: List<FileInfo>) {
        idOld.forEach {
            val index = fileList.indexOf(it)
            fileList.remove(it)
            allFileList.remove(it)
            notifyItemRemoved(index)
        }
        // Clears flags only on rows in fileList. Rows hidden by an active filter keep whatever
        // isSelected value they had.
        fileList.forEach { it.isSelected = false }
        selectionMode = false
        notifyItemRangeChanged(0, fileList.size)
    }

    companion object {
        @JvmStatic
        fun countSelected(adapter: FileListAdapter2): Int {
            return adapter.fileList.filter { it.isSelected }.size
        }
    }

    /**
     * Turning selection off clears every flag in fileList and rebinds all rows, so both check
     * marks and check boxes disappear. Turning it on only sets the field and does not notify, so
     * rows already bound keep their check boxes hidden until they are bound again.
     */
    fun setSelectionMode(enabled: Boolean) {
        if (!enabled) {
            fileList.forEach { it.isSelected = false }
            this.selectionMode = enabled
            notifyDataSetChanged()
        } else {
            this.selectionMode = enabled
        }
    }

    /** Switches the rows between list and grid holders; every row is created again. */
    fun setModeView(mode: ModeListView) {
        typeLayoutManager = mode
        notifyDataSetChanged()
    }

    /**
     * Each mode has its own view type, so holders of the other mode are not reused.
     * onCreateViewHolder picks list or grid from typeLayoutManager.
     */
    override fun getItemViewType(position: Int): Int {
        // The same value is returned for every position, because the mode applies to the whole
        // list at once.
        return if (typeLayoutManager == ModeListView.LINEAR) 1 else 2
    }

    override fun getItemCount(): Int {
        return fileList.size
    }

    /**
     * Chooses the holder from typeLayoutManager rather than from viewType. The two agree because
     * getItemViewType derives viewType from the same field. The when has no else branch, so LINEAR
     * and GRID cover every ModeListView value.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (typeLayoutManager) {
            ModeListView.LINEAR -> {
                // Passing false inflates with the parent's layout params but leaves attaching the
                // view to the RecyclerView.
                ListViewHolder(
                    LinearItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            ModeListView.GRID -> {
                GridViewHolder(
                    GridItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }
    }

    override fun getFilter(): Filter {
        // Each call returns a fresh filter, and each one reads allFileList at the moment it runs.
        return FileFilter()
    }

    /**
     * Both branches follow the same steps. First the icon, whose layout is set before any image is
     * loaded, then the size, tag, name, check box, pin and listeners. The grid branch has no date
     * line and uses LongClickListener3 where the list uses LongClickListener2.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is ListViewHolder -> {
                val file = fileList[position]
                // Icon, date, pin and selection state come from file, while type, size, name and
                // tag come from file2. Both index fileList at the bind position.
                val file2 = fileList[position]
                // This padding is applied only when setThumbLayout centers a placeholder icon.
                val margin0 = DimenUtils.getDimenPx(
                    holder.itemView.context,
                    R.dimen.margin_0
                )
                // Every branch calls setThumbLayout first. A recycled row therefore never keeps
                // the scale type or padding chosen for the file it showed before.
                when (file2.fileType) {
                    // Full and empty folders both go through bindFolderIcon, which chooses the
                    // icon by the folder's name, not by whether it has contents.
                    FileType.folderFull -> {
                        holder.setThumbLayout(true, margin0)
                        holder.apply {
                            bindFolderIcon(file)
                        }
                    }
                    FileType.folderEmpty -> {
                        holder.setThumbLayout(true, margin0)
                        holder.apply {
                            bindFolderIcon(file)
                        }
                    }
                    // No thumb is passed; the icon comes only from the zip placeholder resource.
                    FileType.filearchive -> {
                        holder.setThumbLayout(true, margin0)
                        holder.mBindingView.fileItemIcon.loadImage(
                            thumb = "",
                            radius = 256,
                            placeholderResId = R.drawable.ic_thumb_zip
                        )
                    }
                    FileType.fileAudio -> {
                        holder.setThumbLayout(true, margin0)
                        // Looks up an album-art id from the file path. The result is null when the
                        // view has no context or when FilesUtils finds nothing.
                        val artUri: Long? = holder.mBindingView.root.context?.let {
                            FilesUtils.getAlbumArtFromPath(
                                file.filePath ?: "",
                                context = it
                            )
                        }
                        // A found id is appended to sArtworkUri as a path segment. For example, id
                        // 42 gives sArtworkUri followed by "/42". Unlike image and video rows, the
                        // centered layout is kept even when art is found.
                        if (artUri != null) {
                            holder.mBindingView.fileItemIcon.loadImage(
                                thumb = ContentUris.withAppendedId(FilesUtils.sArtworkUri, artUri),
                                radius = 256,
                                placeholderResId = R.drawable.ic_thumb_audio,
                            )
                        } else {
                            holder.mBindingView.fileItemIcon.loadImage(
                                thumb = "",
                                radius = 256,
                                placeholderResId = R.drawable.ic_thumb_audio,
                            )
                        }
                    }
                    FileType.fileVideo -> {
                        // Cropped edge to edge, with the file's own path as the thumb. If filePath
                        // is null, no load call is made at all.
                        holder.setThumbLayout(false, margin0)
                        file.filePath?.let {
                            holder.mBindingView.fileItemIcon.loadImage(
                                thumb = it,
                                radius = 256,
                                placeholderResId = R.drawable.ic_thumb_audio,

                                )
                        }
                    }
                    FileType.fileDoc -> {
                        holder.setThumbLayout(true, margin0)
                        // The placeholder is chosen by FilesUtils.getThumbDoc from the mime type,
                        // and a null mime type is passed as an empty string.
                        holder.mBindingView.fileItemIcon.loadImage(
                            thumb = "",
                            radius = 256,
                            placeholderResId = FilesUtils.getThumbDoc(file.mineType?:""),
                        )
                    }
                    FileType.fileImage -> {
                        // Same cropped layout as video, using the file path as the thumb and the
                        // error drawable as the placeholder.
                        holder.setThumbLayout(false, margin0)
                        file.filePath?.let {
                            holder.mBindingView.fileItemIcon.loadImage(
                                thumb = it,
                                radius = 256,
                                placeholderResId = R.drawable.ic_plachoder_error,

                                )
                        }
                    }
                    FileType.fileApk -> {
                        try {
                            // Parses the archive at the file path. Its ApplicationInfo has
                            // sourceDir and publicSourceDir set to that path on the next two
                            // lines, so that loadIcon can read resources from the archive file.
                            val pi = packageManager?.getPackageArchiveInfo(
                                file.filePath ?: "", 0
                            )
                            pi?.applicationInfo?.sourceDir = file.filePath
                            pi?.applicationInfo?.publicSourceDir = file.filePath
                            val drawable = pi?.applicationInfo?.loadIcon(packageManager)
                            // A real package icon is cropped without padding. When no icon can be
                            // obtained, including when packageManager or the parsed info is null,
                            // the centered APK placeholder is used.
                            if (drawable != null) {
                                holder.setThumbLayout(false, margin0)
                                holder.mBindingView.fileItemIcon.setImageDrawable(
                                    pi?.applicationInfo?.loadIcon(packageManager)
                                )
                            } else {
                                holder.setThumbLayout(true, margin0)
                                holder.mBindingView.fileItemIcon.loadImage(
                                    thumb = "",
                                    radius = 256,
                                    placeholderResId = R.drawable.ic_thumb_apk,
                                )
                            }
                        } catch (e: Exception) {
                            Log.e("devuser0101", e.toString())
                            holder.setThumbLayout(true, margin0)
                            holder.mBindingView.fileItemIcon.loadImage(
                                thumb = "",
                                radius = 256,
                                placeholderResId = R.drawable.ic_thumb_apk,
                            )
                        }
                    }
                    // Unknown files and any FileType not listed above get the same ic_thumb_none
                    // placeholder.
                    FileType.fileunknown -> {
                        holder.setThumbLayout(true, margin0)
                        holder.mBindingView.fileItemIcon.loadImage(
                            thumb = "",
                            radius = 256,
                            placeholderResId = R.drawable.ic_thumb_none,
                        )
                    }
                    else -> {
                        holder.setThumbLayout(true, margin0)
                        holder.mBindingView.fileItemIcon.loadImage(
                            thumb = "",
                            radius = 256,
                            placeholderResId = R.drawable.ic_thumb_none,
                        )
                    }
                }
                // Folders show subCount followed by the R.string.item text. Files show fileLength
                // formatted by Formatter.formatFileSize into human-readable units such as kB or
                // MB, which depend on the context's locale.
                holder.mBindingView.fileSize.text = if (file2.isFolder) {
                    "${file2.subCount} ${
                        holder.itemView.context.resources.getString(
                            R.string.item
                        )
                    }"
                } else {
                    "${
                        Formatter.formatFileSize(
                            holder.itemView.context,
                            file2.fileLength
                        )
                    }"
                }
                // Stores the bound FileInfo as the root view's tag, overwriting the previous row's
                // value when the holder is recycled.
                holder.mBindingView.root.tag = file2
                holder.mBindingView.fileName.text = file2.fileName
                // Date(long) reads file.date as milliseconds since the epoch, and the result is
                // printed in the yyyy/MM/dd pattern.
                holder.mBindingView.fileDate.text =
                    UtilsApps.getTime(Date(file.date), "yyyy/MM/dd")
                // Set on every bind, so a recycled row always follows the current selectionMode
                // rather than the mode it was last bound under.
                holder.mBindingView.fileCheckBox.visibility = if (selectionMode) View.VISIBLE else View.GONE
                holder.mBindingView.fileCheckBox.isChecked = file.isSelected
                // Both show and hide are called, so a recycled row never keeps the pin state of
                // its previous file.
                if (file.isPin) {
                    holder.mBindingView.fileItemPin.show()
                } else {
                    holder.mBindingView.fileItemPin.hide()
                }
                // A new listener is created on each bind, carrying this row's FileInfo and holder,
                // so a recycled row never acts on its previous file.
                holder.itemView.setOnClickListener(
                    ItemClickListener4(
                        this,
                        file,
                        holder,
                        1
                    )
                )
                // When long clicks are disabled, no long-click listener is attached at all.
                if (longClickEnabled) {
                    holder.itemView.setOnLongClickListener(
                        LongClickListener2(
                            this,
                            holder,
                            1
                        )
                    )
                }
            }
            is GridViewHolder -> {
                // The grid branch repeats the list branch's icon choice case by case. A change to
                // one branch is not picked up by the other.
                val file = fileList[position]
                val file2 = fileList[position]
                val margin0 = DimenUtils.getDimenPx(
                    holder.itemView.context,
                    R.dimen.margin_0
                )
                // As in the list branch, every case sets the thumb layout before loading an image.
                when (file2.fileType) {
                    FileType.folderFull -> {
                        holder.setThumbLayout(true, margin0)
                        holder.apply {
                            bindFolderIcon(file)
                        }
                    }
                    FileType.folderEmpty -> {
                        holder.setThumbLayout(true, margin0)
                        holder.apply {
                            bindFolderIcon(file)
                        }
                    }
                    FileType.filearchive -> {
                        holder.setThumbLayout(true, margin0)
                        holder.mBindingView.fileItemIcon.loadImage(
                            thumb = "",
                            radius = 256,
                            placeholderResId = R.drawable.ic_thumb_zip
                        )
                    }
                    FileType.fileAudio -> {
                        holder.setThumbLayout(true, margin0)
                        val artUri: Long? = holder.mBindingView.root.context?.let {
                            FilesUtils.getAlbumArtFromPath(
                                file.filePath ?: "",
                                context = it
                            )
                        }
                        if (artUri != null) {
                            holder.mBindingView.fileItemIcon.loadImage(
                                thumb = ContentUris.withAppendedId(FilesUtils.sArtworkUri, artUri),
                                radius = 256,
                                placeholderResId = R.drawable.ic_thumb_audio,
                            )
                        } else {
                            holder.mBindingView.fileItemIcon.loadImage(
                                thumb = "",
                                radius = 256,
                                placeholderResId = R.drawable.ic_thumb_audio,
                            )
                        }
                    }
                    FileType.fileVideo -> {
                        holder.setThumbLayout(false, margin0)
                        file.filePath?.let {
                            holder.mBindingView.fileItemIcon.loadImage(
                                thumb = it,
                                radius = 256,
                                placeholderResId = R.drawable.ic_thumb_audio,

                                )
                        }
                    }

                    FileType.fileDoc -> {
                        holder.setThumbLayout(true, margin0)
                        holder.mBindingView.fileItemIcon.loadImage(
                            thumb = "",
                            radius = 256,
                            placeholderResId = FilesUtils.getThumbDoc(file.mineType?:""),
                        )
                    }
                    FileType.fileImage -> {
                        holder.setThumbLayout(false, margin0)
                        file.filePath?.let {
                            holder.mBindingView.fileItemIcon.loadImage(
                                thumb = it,
                                radius = 256,
                                placeholderResId = R.drawable.ic_plachoder_error,

                                )
                        }
                    }
                    // Same archive parsing and icon fallback as the list branch, including the
                    // placeholder on any exception.
                    FileType.fileApk -> {
                        try {
                            val pi = packageManager?.getPackageArchiveInfo(
                                file.filePath ?: "", 0
                            )
                            pi?.applicationInfo?.sourceDir = file.filePath
                            pi?.applicationInfo?.publicSourceDir = file.filePath
                            val drawable = pi?.applicationInfo?.loadIcon(packageManager)
                            if (drawable != null) {
                                holder.setThumbLayout(false, margin0)
                                holder.mBindingView.fileItemIcon.setImageDrawable(
                                    pi?.applicationInfo?.loadIcon(packageManager)
                                )
                            } else {
                                holder.setThumbLayout(true, margin0)
                                holder.mBindingView.fileItemIcon.loadImage(
                                    thumb = "",
                                    radius = 256,
                                    placeholderResId = R.drawable.ic_thumb_apk,
                                )
                            }
                        } catch (e: Exception) {
                            Log.e("devuser0101", e.toString())
                            holder.setThumbLayout(true, margin0)
                            holder.mBindingView.fileItemIcon.loadImage(
                                thumb = "",
                                radius = 256,
                                placeholderResId = R.drawable.ic_thumb_apk,
                            )
                        }
                    }
                    FileType.fileunknown -> {
                        holder.setThumbLayout(true, margin0)
                        holder.mBindingView.fileItemIcon.loadImage(
                            thumb = "",
                            radius = 256,
                            placeholderResId = R.drawable.ic_thumb_none,
                        )
                    }
                    else -> {
                        holder.setThumbLayout(true, margin0)
                        holder.mBindingView.fileItemIcon.loadImage(
                            thumb = "",
                            radius = 256,
                            placeholderResId = R.drawable.ic_thumb_none,
                        )
                    }
                }
                // Same folder count and formatted file-size text as the list rows.
                holder.mBindingView.fileSize.text = if (file2.isFolder) {
                    "${file2.subCount} ${
                        holder.itemView.context.resources.getString(
                            R.string.item
                        )
                    }"
                } else {
                    "${
                        Formatter.formatFileSize(
                            holder.itemView.context,
                            file2.fileLength
                        )
                    }"
                }
                // Grid cells set no date text, and the rest matches the list branch.
                holder.mBindingView.root.tag = file2
                holder.mBindingView.fileName.text = file2.fileName
                // Like the list branch, this is set on every bind, so recycled cells follow the
                // current selectionMode.
                holder.mBindingView.fileCheckBox.visibility = if (selectionMode) View.VISIBLE else View.GONE
                holder.mBindingView.fileCheckBox.isChecked = file.isSelected
                if (file.isPin) {
                    holder.mBindingView.fileItemPin.show()
                } else {
                    holder.mBindingView.fileItemPin.hide()
                }
                holder.itemView.setOnClickListener(
                    ItemClickListener4(
                        this,
                        file,
                        holder,
                        1
                    )
                )
                // Uses LongClickListener3, unlike the list rows, and only when long clicks were
                // enabled at construction.
                if (longClickEnabled) {
                    holder.itemView.setOnLongClickListener(
                        LongClickListener3(
                            this,
                            holder,
                            1
                        )
                    )
                }
            }
        }
    }

    /**
     * Wraps a LinearItemBinding. bindFolderIcon and setThumbLayout are the two helpers that
     * onBindViewHolder calls on it.
     */
    inner class ListViewHolder(val mBindingView: LinearItemBinding) :
        RecyclerView.ViewHolder(mBindingView.root) {
        /**
         * Tests the lowercased folder name against each FilesUtils name collection in a fixed
         * order, and the first match wins. A name found in both FOLDER_DCIM and FOLDER_DOC gets
         * the DCIM icon. Names that match none, including those of empty folders, get
         * icon_folder_full.
         */
        fun bindFolderIcon(file: FileInfo) {
            when {
                FilesUtils.FOLDER_DCIM.contains(file.fileName?.lowercase()) -> {
                    mBindingView.fileItemIcon.loadImage(
                        "",
                        256,
                        placeholderResId = R.drawable.ic_folder_dcim
                    )
                }
                FilesUtils.FOLDER_DOC.contains(file.fileName?.lowercase()) -> {
                    mBindingView.fileItemIcon.loadImage(
                        "",
                        256,
                        placeholderResId = R.drawable.ic_folder_doc
                    )
                }
                FilesUtils.FOLDER_ANDROID.contains(file.fileName?.lowercase()) -> {
                    mBindingView.fileItemIcon.loadImage(
                        "",
                        256,
                        placeholderResId = R.drawable.ic_folder_android
                    )
                }
                FilesUtils.FOLDER_MOVIES.contains(file.fileName?.lowercase()) -> {
                    mBindingView.fileItemIcon.loadImage(
                        "",
                        256,
                        placeholderResId = R.drawable.ic_folder_movies
                    )
                }
                FilesUtils.FOLDER_DOWNLOAD.contains(file.fileName?.lowercase()) -> {
                    mBindingView.fileItemIcon.loadImage(
                        "",
                        256,
                        placeholderResId = R.drawable.ic_folder_download
                    )
                }
                FilesUtils.FOLDER_PICTURE.contains(file.fileName?.lowercase()) -> {
                    mBindingView.fileItemIcon.loadImage(
                        "",
                        256,
                        placeholderResId = R.drawable.ic_folder_picture
                    )
                }
                FilesUtils.FOLDER_RINGTONE.contains(file.fileName?.lowercase()) -> {
                    mBindingView.fileItemIcon.loadImage(
                        "",
                        256,
                        placeholderResId = R.drawable.ic_folder_ringtone
                    )
                }
                else -> {
                    mBindingView.fileItemIcon.loadImage(
                        "",
                        256,
                        placeholderResId = R.drawable.icon_folder_full
                    )
                }
            }
        }

        // Centered and padded for placeholder icons, cropped edge to edge for real thumbnails
        fun setThumbLayout(setCenter: Boolean, padding: Int) {
            if (setCenter) {
                mBindingView.fileItemIcon.scaleType = ImageView.ScaleType.CENTER
                mBindingView.fileItemIcon.setPadding(
                    padding,
                    padding,
                    padding,
                    padding
                )
            } else {
                mBindingView.fileItemIcon.scaleType = ImageView.ScaleType.CENTER_CROP
                mBindingView.fileItemIcon.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * The grid counterpart of ListViewHolder, wrapping a GridItemBinding with the same two
     * helpers.
     */
    inner class GridViewHolder(val mBindingView: GridItemBinding) :
        RecyclerView.ViewHolder(mBindingView.root) {
        /**
         * Same matching order and icons as ListViewHolder.bindFolderIcon. Both copies must change
         * together, or folders will look different in list and grid mode.
         */
        fun bindFolderIcon(file: FileInfo) {
            when {
                FilesUtils.FOLDER_DCIM.contains(file.fileName?.lowercase()) -> {
                    mBindingView.fileItemIcon.loadImage(
                        "",
                        256,
                        placeholderResId = R.drawable.ic_folder_dcim
                    )
                }
                FilesUtils.FOLDER_DOC.contains(file.fileName?.lowercase()) -> {
                    mBindingView.fileItemIcon.loadImage(
                        "",
                        256,
                        placeholderResId = R.drawable.ic_folder_doc
                    )
                }
                FilesUtils.FOLDER_ANDROID.contains(file.fileName?.lowercase()) -> {
                    mBindingView.fileItemIcon.loadImage(
                        "",
                        256,
                        placeholderResId = R.drawable.ic_folder_android
                    )
                }
                FilesUtils.FOLDER_MOVIES.contains(file.fileName?.lowercase()) -> {
                    mBindingView.fileItemIcon.loadImage(
                        "",
                        256,
                        placeholderResId = R.drawable.ic_folder_movies
                    )
                }
                FilesUtils.FOLDER_DOWNLOAD.contains(file.fileName?.lowercase()) -> {
                    mBindingView.fileItemIcon.loadImage(
                        "",
                        256,
                        placeholderResId = R.drawable.ic_folder_download
                    )
                }
                FilesUtils.FOLDER_PICTURE.contains(file.fileName?.lowercase()) -> {
                    mBindingView.fileItemIcon.loadImage(
                        "",
                        256,
                        placeholderResId = R.drawable.ic_folder_picture
                    )
                }
                FilesUtils.FOLDER_RINGTONE.contains(file.fileName?.lowercase()) -> {
                    mBindingView.fileItemIcon.loadImage(
                        "",
                        256,
                        placeholderResId = R.drawable.ic_folder_ringtone
                    )
                }
                else -> {
                    mBindingView.fileItemIcon.loadImage(
                        "",
                        256,
                        placeholderResId = R.drawable.icon_folder_full
                    )
                }
            }
        }

        // Centered and padded for placeholder icons, cropped edge to edge for real thumbnails
        fun setThumbLayout(setCenter: Boolean, padding: Int) {
            if (setCenter) {
                mBindingView.fileItemIcon.scaleType = ImageView.ScaleType.CENTER
                mBindingView.fileItemIcon.setPadding(
                    padding,
                    padding,
                    padding,
                    padding
                )
            } else {
                mBindingView.fileItemIcon.scaleType = ImageView.ScaleType.CENTER_CROP
                mBindingView.fileItemIcon.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * Collects the paths of flagged rows in fileList order, so rows hidden by the filter are left
     * out. return@forEach skips a row whose filePath is null. For example, three selected rows
     * with one null path give two paths.
     */
    fun getSelectedFilePaths(): ArrayList<String>{
        val filePaths: ArrayList<String> = arrayListOf()
        fileList.filter {
            it.isSelected
        }.forEach {
            filePaths.add(it.filePath?: return@forEach)
        }
        return filePaths
    }

    fun getSelectedFileInfos(): List<FileInfo> {
        // filter builds a new list, but its elements are the adapter's own FileInfo objects, so
        // changing one changes the bound row.
        return fileList.filter {
            it.isSelected
        }
    }

    /**
     * Reads allFileList and writes fileList, so it must stay an inner class with access to the
     * adapter's fields.
     */
    inner class FileFilter : Filter() {

        /**
         * Android's Filter calls this off the main thread. The result is written into fileList
         * only in publishResults, on the main thread.
         */
        override fun performFiltering(charSequence: CharSequence): FilterResults {
            val query = charSequence.toString()
            // An empty query hands back allFileList itself, not a copy. After publishResults,
            // fileList and allFileList are then the same list object.
            val result = if (query.isEmpty()) {
                allFileList
            } else {
                val filteredList = ArrayList<FileInfo>()
                // Matches a case-insensitive substring anywhere in the full path, not just the
                // file name. A query of "dcim" matches "/sdcard/DCIM/a.jpg", and a query equal to
                // a parent folder's name matches every file under it. Rows with a null path never
                // match.
                for (file in allFileList) {
                    if (file.filePath?.lowercase(Locale.getDefault())
                            ?.contains(query.lowercase(Locale.getDefault()), true) == true
                    ) {
                        filteredList.add(file)
                    }
                }
                filteredList
            }

            val filterResults = FilterResults()
            filterResults.values = result
            return filterResults
        }

        /**
         * A values object that is null or not an ArrayList leaves an empty list on screen. The
         * rows are rebound before the callback reports the new count.
         */
        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            fileList =
                (filterResults.values as? ArrayList<FileInfo>) ?: ArrayList()
            notifyDataSetChanged()
            mCallback.onItemCountChanged(fileList.size)
        }
    }

    /**
     * Within the adapter, only onItemCountChanged is called, from publishResults, with the size of
     * the newly shown list.
     */
    interface AdapterCallback {
        fun onItemSelected(position: Int)
        fun onItemCountChanged(count: Int)
        fun onItemClicked(file: FileInfo, position: Int)
    }

    /**
     * Init blocks and property initializers run in declaration order, so this runs last and
     * replaces the list created at fileList's declaration.
     */
    init {
        fileList = arrayListOf()
    }
}
