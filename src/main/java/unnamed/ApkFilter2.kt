/*
 * Filters the rows of an ApkListAdapter by a case-insensitive substring match of the query against
 * each item's path. It always starts from the adapter's allItems and hands the matching list back,
 * and publishResults then makes that list the adapter's shown items.
 */
package unnamed

import android.widget.Filter
import com.dorvetor.filemanager.model.ApkDocItem
import java.util.Locale

class ApkFilter2(private val adapter: ApkListAdapter) : Filter() {

    override fun performFiltering(charSequence: CharSequence): FilterResults {
        val query = charSequence.toString()

        // An empty query passes allItems itself rather than a copy, so after publishing, items and
        // allItems are the same list until submitList replaces them.
        val filtered = if (query.isEmpty()) {
            adapter.allItems
        } else {
            adapter.allItems
                .filter {
                    // Items with a null path never match a non-empty query.
                    it.path?.lowercase(Locale.getDefault())
                        ?.contains(query.lowercase(Locale.getDefault()), true) == true
                }
                .let { ArrayList(it) }
        }

        val results = FilterResults()
        results.values = filtered
        results.count = filtered.size
        return results
    }

    override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
        // A value that is not an ArrayList shows an empty list.
        adapter.items = filterResults.values as? ArrayList<ApkDocItem> ?: arrayListOf()
        adapter.notifyDataSetChanged()
    }
}
