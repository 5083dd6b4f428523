/*
 * RecyclerView adapter that shows a list of ApkDocItem rows, each with a name, a thumbnail chosen
 * by document type and a formatted modified date, and passes the tapped item to onClick.
 * onBindViewHolder first resets the thumbnail to zero padding, then picks a style per type:
 * icon-like kinds (audio, doc, apk, zip, others) get margin_5 padding through applyThumbStyle,
 * while video and image get zero padding. updateList swaps the backing list and redraws only when
 * the size or any path differs.
 */
package unnamed

import android.content.ContentUris
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.FilesUtils
import com.dorvetor.filemanager.utils.UtilsApps
import kotlin.math.roundToInt

class AppListAdapter2(val onClick: (ApkDocItem) -> Unit) : RecyclerView.Adapter<AppListAdapter2.AppViewHolder>() {

    /**
     * Backing list read by getItemCount and onBindViewHolder; updateList changes it in place, so
     * the adapter keeps its own list, separate from the one it is given.
     */
    var items = arrayListOf<ApkDocItem>()
    inner class AppViewHolder(val binding: ItemRecentBinding) : RecyclerView.ViewHolder(binding.root) {
        // With isIcon true the thumbnail is padded by dp5 on every side; with false it uses
        // margin_0 passed through ViewUtils.dpToPx. Both use CENTER_CROP.
        fun applyThumbStyle(isIcon: Boolean, dp5: Int, context: Context) {
            if (isIcon) {
                binding.thumbImage.scaleType = ImageView.ScaleType.CENTER_CROP
                binding.thumbImage.setPadding(
                    dp5, dp5, dp5, dp5
                )
            } else {
                val dp0 =
                    ViewUtils.dpToPx(context, context.resources.getDimension(R.dimen.margin_0).roundToInt())
                binding.thumbImage.scaleType = ImageView.ScaleType.CENTER_CROP
                binding.thumbImage.setPadding(
                    dp0, dp0, dp0, dp0
                )
            }
        }
    }

    /**
     * Read once when the adapter is created; if MainApplication.instance is null, it stays null,
     * and the APK branch then sets a null drawable instead of an icon.
     */
    val packageManager: PackageManager? = MainApplication.instance?.packageManager
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return AppViewHolder(
            ItemRecentBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val app = items[position]
        with(holder.itemView) {
            setOnClickListener {
                onClick(app)
            }
        }
        // With no name, the label falls back to the text after the last "/", e.g.
        // "/sdcard/Download/app.apk" gives "app.apk"; a path with no "/" gives lastIndexOf -1, so
        // substring(0) keeps it whole, and a null path leaves the label null.
        if (!app.name.isNullOrEmpty()) {
            holder.binding.nameText.text = app.name
        } else {
            holder.binding.nameText.text =
                app.path?.let {
                    it.substring(
                        it.lastIndexOf("/") + 1
                    )
                }
        }
        val context = holder.itemView.context
        val dp5 =
            context.resources.getDimension(R.dimen.margin_5).roundToInt()
        val context1 = holder.itemView.context
        val dp0 =
            ViewUtils.dpToPx(context1, holder.itemView.context.resources.getDimension(R.dimen.margin_0).roundToInt())
        // Holders are recycled, so the scale type and padding left by an earlier row are reset
        // here before the per-type branch applies its own style.
        holder.binding.thumbImage.scaleType = ImageView.ScaleType.CENTER_CROP
        holder.binding.thumbImage.setPadding(
            dp0, dp0, dp0, dp0
        )
        when (app.documentType) {
            DocumentType.AUDIO -> {
                holder.applyThumbStyle(true, dp5, holder.itemView.context)
                // The album art lookup yields an id; when one is found, it is appended to
                // sArtworkUri to build a content URI. Otherwise an empty source is loaded, so the
                // audio placeholder shows.
                val albumArt =
                    holder.binding.root.context?.let {
                        FilesUtils.getAlbumArtFromPath(
                            app.path ?: "", it
                        )
                    }
                if (albumArt != null) {
                    val artUri =
                        ContentUris.withAppendedId(FilesUtils.sArtworkUri, albumArt)
                    holder.binding.thumbImage.loadImage(
                        artUri,
                        256, 0, R.drawable.ic_thumb_audio
                    )
                } else {
                    holder.binding.thumbImage.loadImage(
                        "",
                        256, 0, R.drawable.ic_thumb_audio
                    )
                }
            }

            DocumentType.VIDEO -> {
                holder.applyThumbStyle(false, dp5, holder.itemView.context)
                app.path?.let { path ->
                    holder.binding.thumbImage.loadImage(
                        path,
                        256, 0, R.drawable.ic_thumb_audio
                    )
                }
            }

            DocumentType.IMAGE -> {
                holder.applyThumbStyle(false, dp5, holder.itemView.context)
                app.path?.let { path ->
                    holder.binding.thumbImage.loadImage(
                        path,
                        256, 0,
                        R.drawable.image_placeholder
                    )
                }
            }

            // The document icon comes from getThumbDoc keyed by the MIME type, with a null type
            // passed as "".
            DocumentType.DOC -> {
                holder.applyThumbStyle(true, dp5, holder.itemView.context)
                holder.binding.thumbImage.loadImage(
                    "",
                    256,
                    0,
                    FilesUtils.getThumbDoc(app.mineType ?: "")
                )
            }

            // app.icon only decides whether to try; the drawable itself is read from the archive
            // file, and sourceDir and publicSourceDir are set to the path so loadIcon can reach
            // the archive's resources. Any exception falls back to the generic APK thumbnail.
            DocumentType.APK -> {
                app.icon?.let {
                    try {
                        holder.binding.thumbImage.scaleType = ImageView.ScaleType.CENTER_CROP
                        holder.binding.thumbImage.setPadding(
                            dp5, dp5, dp5, dp5
                        )
                        holder.binding.thumbImage.setImageDrawable(
                            packageManager?.getPackageArchiveInfo(app.path ?: "", 0)?.applicationInfo?.apply { sourceDir = app.path; publicSourceDir = app.path }?.loadIcon(
                                packageManager
                            )
                        )
                    } catch (e: Exception) {
                        Log.e("applog2709", e.toString())
                        holder.applyThumbStyle(true, dp5, holder.itemView.context)
                        holder.binding.thumbImage.loadImage("", 256, 0, R.drawable.ic_thumb_apk)
                    }
                }
                // Items without an icon get the generic APK thumbnail with icon padding.
                if (app.icon == null) {
                    holder.applyThumbStyle(true, dp5, holder.itemView.context)
                    holder.binding.thumbImage.loadImage(
                        "",
                        256,
                        0,
                        R.drawable.ic_thumb_apk
                    )
                }
            }

            DocumentType.ZIP -> {
                holder.applyThumbStyle(true, dp5, holder.itemView.context)
                holder.binding.thumbImage.loadImage(
                    "",
                    256,
                    0,
                    R.drawable.ic_thumb_zip
                )
            }

            else -> {
                holder.applyThumbStyle(true, dp5, holder.itemView.context)
                holder.binding.thumbImage.loadImage(
                    "", 256, 0,
                    R.drawable.ic_thumb_none
                )
            }
        }

        // A missing modified date is formatted as 0L.
        holder.binding.dateText.text = UtilsApps.formatMediumDate(
            app.dateModifier ?: 0L
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Rows count as unchanged only if the size matches and every index has the same path. For
     * example, old [a, b] against new [a, c] differs at index 1 and triggers a full replace. Same
     * paths in the same order with new names or dates cause no redraw.
     */
    fun updateList(newList: ArrayList<ApkDocItem>) {
        if (items.size != newList.size) {
            Log.e("applog0709", "Update")
            items.clear()
            items.addAll(newList)
            notifyDataSetChanged()
        } else {
            var needUpdate = false
            items.forEachIndexed { index, app ->
                if (newList[index].path != app.path) {
                    needUpdate = true
                }
            }
            if (needUpdate) {
                Log.e("applog0709", "Update")
                items.clear()
                items.addAll(newList)
                notifyDataSetChanged()
            } else {
                Log.e("applog0709", "None update")
            }
        }
    }
}
