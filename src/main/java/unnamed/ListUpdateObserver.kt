/*
 * Sends a list update to one of two screens chosen by kind: 0 refreshes an APK list fragment's
 * adapter and content visibility, and any other value passes the list to the zip fragment's view
 * model inside a ZipActivity.
 */
package unnamed

import com.dorvetor.filemanager.R

import androidx.lifecycle.Observer
import android.util.Log
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.zip.ZipActivity

/**
 * target must be an ApkListFragment when kind is 0 and a ZipActivity for every other kind, or the
 * cast in onChanged throws.
 */
class ListUpdateObserver(private val target: Any, private val kind: Int) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        when (kind) {
            0 -> (target as ApkListFragment).run {
                val newList = data as ArrayList<ApkDocItem>
                setLoadingVisible(false)
                adapter?.run {
                    displayItems.clear()
                    displayItems.addAll(newList)
                    allItems.clear()
                    allItems.addAll(newList)
                    notifyDataSetChanged()
                }
                if (newList.size > 0) contentBinding?.rlContent?.show()
                else contentBinding?.rlContent?.hide()
                Log.e("FolderLog", "Update data folder app - adapter: $adapter, ${newList.size} ")
            }
            else -> (target as ZipActivity).run {
                val newList = data as ArrayList<ApkDocItem>
                (supportFragmentManager.findFragmentById(R.id.containerZip) as? ZipFilesFragment)
                    ?.mViewModel?.updateList(newList)
            }
        }
    }
}
