/*
 * Shows ApkDocItem rows in a RecyclerView, picking a thumbnail and scale style by document type,
 * and offers a selection mode with per-row checkboxes. allItems holds the source list and
 * filteredItems the shown one, which ApkFilter replaces; binding, selection and click positions
 * refer to filteredItems. Selection lives in each item's isSelected flag, and changes are reported
 * through Callback.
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

class ApkAdapter(val callback: Callback) : RecyclerView.Adapter<ApkAdapter.ViewHolder>(),
    Filterable {

  /**
   * Unfiltered source that ApkFilter searches; removeItems also removes from it.
   */
  var allItems: ArrayList<ApkDocItem> = arrayListOf()
  var filteredItems: ArrayList<ApkDocItem> = arrayListOf()
  /**
   * The setter is renamed on the JVM because the property's default setter would clash with the
   * setSelectionMode(Boolean) function below.
   */
  @set:JvmName("setSelectionModeFlag") var selectionMode = false

  override fun getFilter(): Filter {
    return ApkFilter(this)
  }

  override fun getItemCount(): Int {
    return filteredItems.size
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): ViewHolder {
    val binding = ItemAppBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return ViewHolder(binding)
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val apkDocItem: ApkDocItem = filteredItems[position]

    holder.itemView.run {
      if (apkDocItem.name != null && apkDocItem.name != "") {
        holder.binding.itemDocName.text = apkDocItem.name
      } else {
        // Falls back to the last path segment, e.g. "/sdcard/a/app.apk" gives "app.apk"; a path
        // without "/" is shown whole, since lastIndexOf returns -1 and substring starts at 0.
        holder.binding.itemDocName.text = apkDocItem.path?.substring(apkDocItem.path.lastIndexOf("/") + 1)
      }

      // Visibility and check state are set on every bind because recycled holders keep the
      // previous row's values.
      holder.binding.itemDocCheckbox.visibility = if (selectionMode) View.VISIBLE else View.GONE
      holder.binding.itemDocCheckbox.isChecked = apkDocItem.isSelected

      val padding = DimenUtils.getDimenPx(context, R.dimen.margin_0)

      when (apkDocItem.documentType) {
        DocumentType.AUDIO -> {
          holder.setThumbLayout(true, padding)

          // Album art is looked up from the path; a found ID is appended to the artwork URI, and
          // the audio icon is used when the lookup gives null.
          val artUri = holder.binding.root.context?.let {
            FilesUtils.getAlbumArtFromPath(apkDocItem.path ?: "", it)
          }
          if (artUri != null) {
            ViewUtils.loadImage(holder.binding.itemDocImg, 
              ContentUris.withAppendedId(FilesUtils.sArtworkUri, artUri),
              256,
              0,
              R.drawable.ic_thumb_audio
            )
          } else {
            holder.binding.itemDocImg.setImageResource(R.drawable.ic_thumb_audio)
          }
        }
        DocumentType.VIDEO -> {
          holder.setThumbLayout(false, padding)

          apkDocItem.path?.let {
            ViewUtils.loadImage(holder.binding.itemDocImg, it, 256, 0, R.drawable.ic_thumb_audio)
          }
        }
        DocumentType.IMAGE -> {
          holder.setThumbLayout(false, padding)
          apkDocItem.path?.let {
            ViewUtils.loadImage(holder.binding.itemDocImg, it, 256, 0, R.drawable.image_placeholder)
          }
        }
        DocumentType.DOC -> {
          holder.setThumbLayout(true, padding)

          val thumbResId = FilesUtils.getThumbDoc(apkDocItem.mineType ?: "")
          holder.binding.itemDocImg.setImageResource(thumbResId)
        }
        DocumentType.APK -> {
          // A loaded icon bitmap fills the thumbnail cropped; without one, the generic APK
          // drawable is centered with padding.
          var isSetIcon = false
          apkDocItem.icon?.let {
            holder.setThumbLayout(false, padding)
            holder.binding.itemDocImg.setImageBitmap(it)
            isSetIcon = true
          }
          if (!isSetIcon) {
            holder.setThumbLayout(true, padding)
            holder.binding.itemDocImg.setImageResource(R.drawable.ic_thumb_apk)
          }
        }
        DocumentType.ZIP -> {
          holder.setThumbLayout(true, padding)
          holder.binding.itemDocImg.setImageResource(R.drawable.ic_thumb_zip)
        }
        else -> {
          holder.setThumbLayout(true, padding)
          holder.binding.itemDocImg.setImageResource(R.drawable.ic_thumb_none)
        }
      }

      // A missing date or size shows as 0.
      holder.binding.itemDocTime.text = UtilsApps.getFullTime(Date(apkDocItem.dateModifier ?: 0))
      holder.binding.itemDocSize.text = UtilsApps.getSizeFile(apkDocItem.length ?: 0)

      // Each bind installs new listeners so the click acts on this row's item; in selection mode
      // it toggles the item and reports the selected count over the shown list.
      setOnClickListener {
        if (selectionMode) {
          apkDocItem.isSelected = !apkDocItem.isSelected
          holder.binding.itemDocCheckbox.isChecked = apkDocItem.isSelected
          callback.onSelectionChanged(filteredItems.count(ApkDocItem::isSelected))
        } else {
          callback.onItemClicked(apkDocItem, holder.absoluteAdapterPosition)
        }
      }

      // Long press turns selection mode on and selects this item.
      setOnLongClickListener(LongClickListener2(this@ApkAdapter, holder, 0))
    }
  }

  /**
   * Only shown rows count, so items hidden by the current filter are left out even if selected.
   */
  fun getSelectedItems(): List<ApkDocItem> = filteredItems.filter { it.isSelected }

  fun getSelectedPaths(): ArrayList<String> {
    val paths = arrayListOf<String>()
    // Selected items without a path are skipped.
    getSelectedItems().forEach { it.path?.let(paths::add) }
    return paths
  }

  /**
   * Turning the mode on only sets the flag; turning it off also unselects all shown rows and
   * rebinds them so the checkboxes hide.
   */
  fun setSelectionMode(enabled: Boolean) {
    selectionMode = enabled
    if (!enabled) {
      filteredItems.forEach { it.isSelected = false }
      notifyItemRangeChanged(0, filteredItems.size)
    }
  }

  /** Checks every shown row. */
  fun selectAll() = setAllSelected(true)

  /** Unchecks every shown row; selection mode stays on. */
  fun clearSelection() = setAllSelected(false)

  private fun setAllSelected(selected: Boolean) {
    filteredItems.forEach { it.isSelected = selected }
    notifyItemRangeChanged(0, filteredItems.size)
  }

  fun removeItems(idOld: List<ApkDocItem>) {
    idOld.forEach {
      // The index is read before each removal so notifyItemRemoved gets the row's position at that
      // moment; afterwards selection is cleared and the mode ends.
      val index = filteredItems.indexOf(it)
      filteredItems.remove(it)
      // When filteredItems and allItems are the same list, this second removal finds nothing left
      // to remove.
      allItems.remove(it)
      notifyItemRemoved(index)
    }
    filteredItems.forEach {
      it.isSelected = false
    }
    selectionMode = false
    notifyItemRangeChanged(0, filteredItems.size)
  }

  inner class ViewHolder(val binding: ItemAppBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Centered with padding for drawable icons, center-cropped without padding for pictures; set
     * on each bind because holders are reused.
     */
    fun setThumbLayout(isCenter: Boolean, padding: Int) {
      if (isCenter) {
        binding.itemDocImg.scaleType = ImageView.ScaleType.CENTER
        binding.itemDocImg.setPadding(padding, padding, padding, padding)
      } else {
        binding.itemDocImg.scaleType = ImageView.ScaleType.CENTER_CROP
        binding.itemDocImg.setPadding(0, 0, 0, 0)
      }
    }
  }

  /**
   * onSelectionChanged gets the number of selected shown rows; onFilterResultsPublished gets the
   * new shown row count.
   */
  interface Callback {
    fun onItemClicked(item: ApkDocItem, position: Int)
    fun onSelectionChanged(selectedCount: Int)
    fun onFilterResultsPublished(count: Int)
  }

  companion object {
    /**
     * Same count the click handler passes to onSelectionChanged.
     */
    fun ApkAdapter.countSelected(): Int {
      return filteredItems.count(ApkDocItem::isSelected)
    }
  }
}
