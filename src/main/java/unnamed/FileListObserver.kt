package unnamed

import androidx.lifecycle.Observer
import com.dorvetor.filemanager.model.ApkDocItem

class FileListObserver(
    private val fragment: RecentFilesFragment
) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        val newList = data as ArrayList<ApkDocItem>
        fragment.run {
            setLoadingVisible(false)
            adapter?.run {
                filteredItems.clear()
                filteredItems.addAll(newList)
                allItems.clear()
                allItems.addAll(newList)
                // Only the first newList.size positions are signalled. Rows beyond that are not
                // signalled when the list shrinks.
                notifyItemRangeChanged(0, newList.size)
            }
            if (newList.size > 0) binding?.recentFileList?.show()
            else binding?.recentFileList?.hide()
        }
    }
}
