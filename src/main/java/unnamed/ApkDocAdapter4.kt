/*
 * Shows a list of APK document items in a RecyclerView, with a selection mode and text filtering.
 * allItems holds the full list and displayItems the rows on screen. ApkDocFilter rebuilds
 * displayItems from allItems by matching paths. The selection helpers read displayItems, and
 * removeItems drops items from both lists.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.UtilsApps
import java.util.Date
import java.util.Locale

class ApkDocAdapter4(
  val mCallback: ApkDocCallback
) : RecyclerView.Adapter<ApkDocAdapter4.ApkViewHolder>(), Filterable {
  /**
   * When true, every bound row shows its check box. Turning it off through setSelectionMode(false)
   * or removeItems first clears each shown item's isSelected flag.
   */
  @JvmField
  var selectionMode = false
  var allItems: ArrayList<ApkDocItem> = ArrayList()
  /**
   * getItemCount and onBindViewHolder index into this list, and publishResults replaces it. For an
   * empty query it becomes the very same list object as allItems.
   */
  var displayItems: ArrayList<ApkDocItem> = ArrayList()

  inner class ApkViewHolder(val mBindingView: ApkItemBinding) : RecyclerView.ViewHolder(mBindingView.root)

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApkViewHolder {
    val binding = ApkItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return ApkViewHolder(binding)
  }

  override fun getItemCount(): Int = displayItems.size

  override fun onBindViewHolder(holder: ApkViewHolder, position: Int) {
    val currentItem = displayItems[position]
    if (!currentItem.name.isNullOrEmpty()) {
      holder.mBindingView.nameText.text = currentItem.name
    } else {
      // Falls back to the text after the last slash, so "/sdcard/Download/app.apk" gives
      // "app.apk". With no slash, lastIndexOf is -1 and substring(0) keeps the whole path. A null
      // path sets null text.
      holder.mBindingView.nameText.text = currentItem.path?.substring(
        currentItem.path!!.lastIndexOf("/") + 1
      )
    }
    if (selectionMode) {
      holder.mBindingView.checkBox.visibility = View.VISIBLE
    } else {
      holder.mBindingView.checkBox.visibility = View.GONE
    }
    holder.mBindingView.checkBox.isChecked = currentItem.isSelected
    // A missing date or length is formatted as 0L.
    holder.mBindingView.dateText.text = UtilsApps.getFullTime(Date(currentItem.dateModifier ?: 0L))
    holder.mBindingView.sizeText.text = UtilsApps.getSizeFile(currentItem.length ?: 0L)
    if (currentItem.icon != null) {
      holder.mBindingView.iconView.setImageBitmap(currentItem.icon)
    } else {
      holder.mBindingView.iconView.setImageResource(R.drawable.ic_thumb_apk)
    }
    holder.itemView.setOnClickListener(ItemClickListener3(this, currentItem, holder, 0))
    holder.itemView.setOnLongClickListener(SelectionLongClickListener2(this, holder))
  }

  override fun getFilter(): Filter = ApkDocFilter()

  /**
   * Counts only displayItems, so selected items hidden by the current filter are not counted.
   */
  fun countSelected(): Int = displayItems.count { it.isSelected }

  fun getSelectedPaths(): ArrayList<String> {
    val paths = ArrayList<String>()
    // Selected items with a null path are skipped, so the result can be shorter than
    // countSelected().
    displayItems.filter { it.isSelected }.forEach { docItem ->
      val path = docItem.path
      if (path != null) {
        paths.add(path)
      } else return@forEach
    }
    return paths
  }

  fun getSelectedItems(): List<ApkDocItem> = displayItems.filter { it.isSelected }

  /**
   * Each item's position is looked up before it is removed, so notifyItemRemoved gets its former
   * row. Afterwards selection is cleared and every remaining row is rebound so the check boxes
   * hide.
   */
  fun removeItems(idOld: List<ApkDocItem>) {
    var pos = 0
    for (docItem in idOld) {
      pos = displayItems.indexOf(docItem)
      displayItems.remove(docItem)
      notifyItemRemoved(pos)
      allItems.remove(docItem)
    }
    for (item in displayItems) {
      item.isSelected = false
    }
    selectionMode = false
    notifyItemRangeChanged(0, displayItems.size)
  }

  /**
   * Turning selection off clears every shown item's flag and rebinds all rows. Turning it on only
   * sets the flag, so check boxes appear as rows are next bound.
   */
  fun setSelectionMode(selectionMode: Boolean) {
    if (!selectionMode) {
      for (item in displayItems) {
        item.isSelected = false
      }
      this.selectionMode = selectionMode
      notifyItemRangeChanged(0, displayItems.size)
    } else {
      this.selectionMode = selectionMode
    }
  }

  interface ApkDocCallback {
    fun onItemClicked(pos: Int)
    fun onItemSelected(docItem: ApkDocItem, pos: Int)
  }

  inner class ApkDocFilter : Filter() {
    override fun performFiltering(charSequence: CharSequence): FilterResults {
      val data = charSequence.toString()
      // An empty query shows every item. Otherwise an item matches when its lower-cased path
      // contains the query, ignoring case, so "Game" matches "/apks/mygame.apk". Items with a null
      // path never match.
      val filtered = if (data.isEmpty()) {
        allItems
      } else {
        val docItems = ArrayList<ApkDocItem>()
        for (docItem in allItems) {
          if (docItem.path?.lowercase(Locale.getDefault())
              ?.contains(data.lowercase(Locale.getDefault()), true) == true) {
            docItems.add(docItem)
          }
        }
        docItems
      }
      return FilterResults().apply { values = filtered }
    }

    @Suppress("UNCHECKED_CAST")
    override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
      // Any values object that is not an ArrayList results in an empty list.
      displayItems = (filterResults.values as? ArrayList<ApkDocItem>) ?: ArrayList()
      notifyDataSetChanged()
    }
  }
}
