/*
 * Binds a list of GroupMapItem entries to rows that show a name, a type-based thumbnail, a
 * modified date, a size and a selection checkbox. Selection state lives only in each entry's
 * mapValue.isSelected. bind reads that flag to set the checkbox, and selectAll, selectedPaths and
 * selectedSize all read or write the same flag. Callers fill the public items list directly. The
 * constructor's callback is stored so that the row and checkbox click listeners made in bind can
 * reach it through the adapter.
 */
package unnamed

import android.content.ContentUris
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.GroupMapItem
import com.dorvetor.filemanager.utils.DimenUtils
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.FilesUtils
import com.dorvetor.filemanager.utils.UtilsApps
import java.util.Date

class DubFilesAdapter(mCallback: ItemClickListener) :
    RecyclerView.Adapter<DubFilesAdapter.DubFileViewHolder>() {

    var items: ArrayList<GroupMapItem> = ArrayList()
    var callback: ItemClickListener = mCallback

    interface ItemClickListener {
        fun onItemClick(item: GroupMapItem, position: Int)
        fun onSelectionChanged(position: Int)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: DubFileViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DubFileViewHolder {
        val binding = ItemDubFilesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DubFileViewHolder(binding)
    }

    inner class DubFileViewHolder(mBindingView: ItemDubFilesBinding) : RecyclerView.ViewHolder(mBindingView.root) {

        val binding: ItemDubFilesBinding = mBindingView

        fun bind(item: GroupMapItem) = with(itemView) {
            if (item.mapValue.name?.isNotEmpty() == true) {
                binding.itemDocName.text = item.mapValue.name
            } else {
                // Falls back to the text after the last slash, so "/storage/a/b.jpg" shows
                // "b.jpg". A path with no slash gives lastIndexOf -1, so the whole path is shown.
                binding.itemDocName.text = item.mapValue.path?.substring(
                    item.mapValue.path?.lastIndexOf("/")!! + 1
                )
            }

            // The checkbox is shown on every row, so rows are always in selection mode.
            binding.itemDocEditMode.isVisible = true

            // The header stays hidden for entries with no mapKey. Entries with a mapKey also hide
            // it when bindingAdapterPosition is 0.
            if (item.mapKey == null) {
                binding.headerDub.isVisible = false
            } else {
                // The header is shown only for keyed entries after the first row, so a keyed entry
                // at position 0 has none.
                if (bindingAdapterPosition == 0) binding.headerDub.isVisible = false
                else binding.headerDub.isVisible = true
            }

            // This must be set on every bind because a recycled holder still shows the previous
            // row's checked state.
            binding.itemDocEditMode.isChecked = item.mapValue.isSelected

            //update image
            val padding = DimenUtils.getDimenPx(context, R.dimen.margin_0)
            // Real pictures are cropped to fill with no padding. Fallback drawables are centred
            // inside the margin_0 padding.
            when (item.mapValue.documentType) {
                DocumentType.IMAGE -> {
                    applyImageStyle(false, padding)
                    item.mapValue.path?.let { path ->
                        binding.itemDocImg.loadImage(path, 256, 0, R.drawable.image_placeholder)
                    }
                }
                DocumentType.APK -> {
                    // Uses the entry's own icon bitmap when one is present, and the generic APK
                    // drawable otherwise.
                    item.mapValue.icon?.let {
                        applyImageStyle(false, padding)
                        binding.itemDocImg.setImageBitmap(it)
                    } ?: run {
                        applyImageStyle(true, padding)
                        binding.itemDocImg.setImageResource(R.drawable.ic_thumb_apk)
                    }
                }
                DocumentType.VIDEO -> {
                    applyImageStyle(false, padding)
                    item.mapValue.path?.let { path ->
                        binding.itemDocImg.loadImage(path, 256, 0, R.drawable.ic_thumb_audio)
                    }
                }
                DocumentType.AUDIO -> {
                    applyImageStyle(true, padding)
                    // The album art id is looked up from the file path, using an empty string when
                    // the path is null. A non-null id is appended to sArtworkUri to build the
                    // thumbnail Uri.
                    val artUri = binding.root.context?.let { ctx ->
                        FilesUtils.getAlbumArtFromPath(item.mapValue.path ?: "", ctx)
                    }
                    if (artUri != null) {
                        val uri = ContentUris.withAppendedId(FilesUtils.sArtworkUri, artUri)
                        binding.itemDocImg.loadThumbnail(uri, 256, 0, R.drawable.ic_thumb_audio)
                    } else {
                        binding.itemDocImg.setImageResource(R.drawable.ic_thumb_audio)
                    }
                }
                DocumentType.DOC -> {
                    applyImageStyle(true, padding)
                    // The document icon is chosen from mineType, with an empty string passed when
                    // it is null.
                    binding.itemDocImg.setImageResource(FilesUtils.getThumbDoc(item.mapValue.mineType ?: ""))
                }
                DocumentType.ZIP -> {
                    applyImageStyle(true, padding)
                    binding.itemDocImg.setImageResource(R.drawable.ic_thumb_zip)
                }
                else -> {
                    applyImageStyle(true, padding)
                    binding.itemDocImg.setImageResource(R.drawable.ic_thumb_none)
                }
            }

            //update time
            binding.itemDocDate.text = UtilsApps.getFullTime(Date(item.mapValue.dateModifier ?: 0L))

            //update size file
            binding.itemDocSize.text = UtilsApps.getSizeFile(item.mapValue.length ?: 0L)

            // Set on every bind so the listener always holds the entry that is currently bound to
            // this recycled row.
            setOnClickListener(AppClickListener(this@DubFilesAdapter, item, this@DubFileViewHolder))

            // Widens the checkbox's touch area by 100 so it is easier to hit than the visible box.
            binding.itemDocEditMode.also { UtilsApps.changeTouchableAreaOfView(it, 100) }
            binding.itemDocEditMode.setOnClickListener(
                SelectionClickListener(
                    this@DubFilesAdapter,
                    this@DubFileViewHolder,
                    0
                )
            )
        }

        /**
         * Both scaleType and padding are written in each branch, so a reused holder never keeps
         * the style of an earlier file type.
         */
        fun applyImageStyle(centered: Boolean, padding: Int) {
            if (centered) {
                binding.itemDocImg.scaleType = ImageView.ScaleType.CENTER
                binding.itemDocImg.setPadding(padding, padding, padding, padding)
            } else {
                binding.itemDocImg.scaleType = ImageView.ScaleType.CENTER_CROP
                binding.itemDocImg.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * Entries with a null path are dropped, so the list can be shorter than the number of selected
     * entries.
     */
    fun selectedPaths(): ArrayList<String> = items.filter { it.mapValue.isSelected }
        .mapNotNull { it.mapValue.path }.toCollection(arrayListOf())

    /**
     * Missing lengths count as zero. Two selected entries of 100 and null give 100.
     */
    fun selectedSize(): Long {
        return items.filter { it.mapValue.isSelected }
            .sumOf { it.mapValue.length ?: 0L }
    }

    /**
     * Selecting all marks only entries whose mapKey is null and actively clears keyed entries.
     * Deselecting clears every entry. Both branches rebind the whole range but do not call the
     * callback.
     */
    fun selectAll(selected: Boolean) {
        if (selected) {
            items.forEach { it.mapValue.isSelected = it.mapKey == null }
            notifyItemRangeChanged(0, items.size)
        } else {
            items.forEach { it.mapValue.isSelected = false }
            notifyItemRangeChanged(0, items.size)
        }
    }
}
