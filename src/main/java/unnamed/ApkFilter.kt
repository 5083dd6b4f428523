package unnamed

import android.widget.Filter
import com.dorvetor.filemanager.model.ApkDocItem
import java.util.Locale

class ApkFilter(private val adapter: ApkAdapter) : Filter() {
  override fun performFiltering(constraint: CharSequence): FilterResults {
    val charString = constraint.toString()
    // An empty query gives allItems itself rather than a copy, so both fields then refer to the
    // same list once it is published.
    val filtered = if (charString.isEmpty()) {
      adapter.allItems
    } else {
      val filteredList = arrayListOf<ApkDocItem>()
      for (row in adapter.allItems) {
        // Matches paths that contain the query, ignoring case; items without a path never match.
        if (row.path?.lowercase(Locale.getDefault())
            ?.contains(charString.lowercase(Locale.getDefault()), ignoreCase = true) == true
        ) {
          filteredList.add(row)
        }
      }
      filteredList
    }
    return FilterResults().apply { values = filtered }
  }

  override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
    // Results that are not an ArrayList yield an empty list.
    adapter.filteredItems = filterResults.values as? ArrayList<ApkDocItem> ?: arrayListOf()
    adapter.notifyDataSetChanged()
    adapter.callback.onFilterResultsPublished(adapter.filteredItems.size)
  }
}
