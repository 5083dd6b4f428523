package unnamed

import androidx.lifecycle.Observer
import com.dorvetor.filemanager.model.ApkDocItem

/**
 * Shows the loaded archives in the archive list; the empty view shows when there are none.
 */
class ZipFilesObserver(private val fragment: ZipFilesFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val archives = value as ArrayList<ApkDocItem>
        fragment.adapter?.updateList(archives)
        val binding = fragment.contentBinding as FragmentZipFilesBinding?
        if (archives.isEmpty()) binding?.emptyView?.visible() else binding?.emptyView?.gone()
    }
}
