/*
 * Shows a list of ApkDocItem entries in a RecyclerView, one row each with a name, a size and a
 * thumbnail chosen by document type. updateList replaces the whole backing list and redraws every
 * row, and onBindViewHolder reads that list by position. Each bind sets the thumbnail's scale type
 * and padding again, because rows are recycled and would otherwise keep the previous item's style.
 * A tap on a row passes that row's item to the click lambda given to the constructor.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.FilesUtils
import com.dorvetor.filemanager.utils.UtilsApps
import kotlin.math.roundToInt

class ApkDocAdapter(private val onItemClick: (ApkDocItem) -> Unit) :
    RecyclerView.Adapter<ApkDocAdapter.DocViewHolder>() {

    /**
     * Owned by the adapter: updateList copies entries into it and does not keep the caller's list,
     * so later changes to that list show only after another updateList call.
     */
    private var items = arrayListOf<ApkDocItem>()

    inner class DocViewHolder(
        val binding: ItemDocBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        // true shows the image unscaled and centred with equal padding on every side, for fixed
        // icons; false crops it to fill the view with no padding, for photo and video frames.
        fun applyThumbStyle(
            centerInside: Boolean,
            padding: Int
        ) {
            if (centerInside) {
                binding.itemRecentImg.scaleType = ImageView.ScaleType.CENTER
                binding.itemRecentImg.setPadding(
                    padding, padding, padding, padding
                )
            } else {
                binding.itemRecentImg.scaleType = ImageView.ScaleType.CENTER_CROP
                binding.itemRecentImg.setPadding(0, 0, 0, 0)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocViewHolder {
        val binding = ItemDocBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DocViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DocViewHolder, position: Int) {
        val context = holder.binding.root.context
        val item = items[position]
        with(holder.itemView) {
            // The listener is set again on every bind and captures this item, so a recycled row
            // reports the item it shows now.
            setOnClickListener {
                onItemClick(item)
            }
        }
        holder.binding.itemRecentName.text = when {
            // Falls back to the text after the last slash of the path, so "/sdcard/a.apk" gives
            // "a.apk". With no slash, lastIndexOf gives -1 and the whole path is used; a null path
            // leaves the text null.
            item.name.isNullOrEmpty() -> {
                item.path?.let { it.substring(it.lastIndexOf("/") + 1) }
            }

            else -> item.name
        }
        // Dimensions come back in pixels as floats and are rounded; margin_4 pads the fallback
        // icons and margin_6 pads real app icons.
        val padding =
            holder.itemView.context.resources.getDimension(R.dimen.margin_4).roundToInt()
        val paddingIconApk =
            holder.itemView.context.resources.getDimension(R.dimen.margin_6).roundToInt()
        when (item.documentType) {
            DocumentType.IMAGE -> {
                holder.applyThumbStyle(false, padding)
                item.path?.let {
                    ViewUtils.readImageFit(
                        holder.binding.itemRecentImg,
                        it,
                        256,
                        0,
                        R.drawable.image_placeholder
                    )
                }
            }

            DocumentType.VIDEO -> {
                holder.applyThumbStyle(false, padding)
                item.path?.let {
                    ViewUtils.readImageFit(
                        holder.binding.itemRecentImg,
                        it,
                        256,
                        0,
                        R.drawable.ic_thumb_audio
                    )
                }
            }

            DocumentType.AUDIO -> {
                holder.applyThumbStyle(true, padding)
                // A null path is passed as an empty string, and the lookup's result decides
                // between loaded artwork and the fixed audio icon.
                val albumArt =
                    FilesUtils.getAlbumArtFromPath(item.path.orEmpty(), context)
                if (albumArt != null) {
                    ThumbnailBundleFactory.loadThumbnail(
                        albumArt,
                        FilesUtils.sArtworkUri,
                        "withAppendedId(FilesUtils.sArtworkUri, artUri)",
                        holder.binding.itemRecentImg,
                        256,
                        0,
                        R.drawable.ic_thumb_audio
                    )
                } else {
                    holder.binding.itemRecentImg.setImageResource(R.drawable.ic_thumb_audio)
                }
            }

            DocumentType.ZIP -> {
                holder.applyThumbStyle(true, padding)
                holder.binding.itemRecentImg.setImageResource(R.drawable.ic_thumb_zip)
            }

            DocumentType.APK -> {
                // Sets scale and padding directly instead of using applyThumbStyle, so a decoded
                // app icon fits whole inside the larger margin_6 padding.
                if (item.icon != null) {
                    holder.binding.itemRecentImg.scaleType = ImageView.ScaleType.FIT_CENTER
                    holder.binding.itemRecentImg.setPadding(
                        paddingIconApk,
                        paddingIconApk,
                        paddingIconApk,
                        paddingIconApk
                    )
                    holder.binding.itemRecentImg.setImageBitmap(item.icon)
                } else {
                    holder.applyThumbStyle(true, padding)
                    holder.binding.itemRecentImg.setImageResource(R.drawable.ic_thumb_apk)
                }
            }

            DocumentType.DOC -> {
                holder.applyThumbStyle(true, padding)
                // The icon is picked from the MIME type, which is empty when absent.
                holder.binding.itemRecentImg.setImageResource(
                    FilesUtils.getThumbDoc(item.mineType.orEmpty())
                )
            }

            else -> {
                holder.applyThumbStyle(true, padding)
                holder.binding.itemRecentImg.setImageResource(R.drawable.ic_thumb_none)
            }
        }
        // A missing length is formatted as 0.
        holder.binding.itemRecentSize.text = UtilsApps.getSizeFile(item.length ?: 0L)
    }

    override fun getItemCount(): Int = items.size

    fun updateList(newList: ArrayList<ApkDocItem>) {
        items.clear()
        items.addAll(newList)
        // Rebinds every row, since no per-item difference is computed.
        notifyDataSetChanged()
    }
}
