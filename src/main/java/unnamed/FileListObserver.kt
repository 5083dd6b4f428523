/*
 * Observes a list of items and loads it into the recent-files adapter, replacing both its filtered
 * and full copies, then shows the list view only if items arrived.
 */
package unnamed

import androidx.lifecycle.Observer
import com.dorvetor.filemanager.model.ApkDocItem

class FileListObserver(
    private val fragment: RecentFilesFragment
) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        // The cast throws if the observed value is null or not an ArrayList.
        val newList = data as ArrayList<ApkDocItem>
        fragment.run {
            setLoadingVisible(false)
            adapter?.run {
                filteredItems.clear()
                filteredItems.addAll(newList)
                allItems.clear()
                allItems.addAll(newList)
                // The new list may be shorter or longer, so every row is bound again.
                notifyDataSetChanged()
            }
            // An empty list hides the view instead of leaving stale rows visible.
            if (newList.size > 0) binding?.recentFileList?.show()
            else binding?.recentFileList?.hide()
        }
    }
}
