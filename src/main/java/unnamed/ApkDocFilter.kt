/*
 * Searches the adapter's full list for items whose path contains the query, ignoring case. The
 * framework's Filter runs performFiltering off the main thread and then publishResults on the main
 * thread. publishResults replaces the displayed list with at most 50 matches and reports the full
 * match count through the adapter's callback.
 */
package unnamed

import android.widget.Filter
import com.dorvetor.filemanager.model.ApkDocItem
import java.util.Locale

class ApkDocFilter(private val adapter: ApkDocAdapter2) : Filter() {
    override fun performFiltering(charSequence: CharSequence): FilterResults {
        val query = charSequence.toString()
        // An empty query yields an empty list rather than the full list.
        val filteredList: ArrayList<ApkDocItem> = if (query.isEmpty()) {
            arrayListOf()
        } else {
            val resultList = arrayListOf<ApkDocItem>()
            for (row in adapter.mListAppFull) {
                if (row.path?.lowercase(Locale.getDefault())
                                ?.contains(query.lowercase(Locale.getDefault()), ignoreCase = true) == true) {
                    resultList.add(row)
                }
            }
            resultList
        }
        val filterResults = FilterResults()
        filterResults.values = filteredList
        return filterResults
    }

    override fun publishResults(charSequence: CharSequence, results: FilterResults) {
        val list: ArrayList<ApkDocItem>
        val listSearch = results.values as? ArrayList<ApkDocItem> ?: arrayListOf()
        // Caps the display at 50 rows, but the callback receives the uncapped count; for example,
        // 120 matches show 50 rows and report 120.
        list = if (listSearch.size > 50) {
            ArrayList(listSearch.subList(0, 50))
        } else listSearch
        adapter.mListApp = list
        adapter.mCallback.onFilterResult(listSearch.size, charSequence.toString())
        adapter.notifyDataSetChanged()
    }
}
