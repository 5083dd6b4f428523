/*
 * Receives a loaded list of items for the home screen, sorts it, and sends the result to both the
 * adapter and the view model's cache.
 */
package unnamed

import com.dorvetor.filemanager.model.ApkDocItem

class FolderListCallback(val fragment: HomeFragment) : (Any?) -> Unit {

    override fun invoke(obj: Any?) {
        val results = obj as ArrayList<ApkDocItem>

        // More than 10 entries: only the first 10 in this order are shown
        if (results.size > 10) {
            // subList is a view over the sorted copy; ArrayList(...) below copies it for the
            // adapter.
            val selectedList = results.sortedWith(RecentFirstComparator()).subList(0, 10)
            fragment.adapter?.updateList(arrayListOf())
            fragment.adapter?.updateList(ArrayList(selectedList))
            fragment.viewModel.updateCache(selectedList)
        } else {
            // Ten or fewer entries are all kept, ordered by NameOrderComparator instead: 10 items
            // stay 10, while 11 would be cut to 10.
            val selectedList = results.sortedWith(NameOrderComparator())
            fragment.adapter?.updateList(arrayListOf())
            fragment.adapter?.updateList(ArrayList(selectedList))
            fragment.viewModel.updateCache(selectedList)
        }
    }
}
