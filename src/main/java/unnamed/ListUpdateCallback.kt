/*
 * Pushes LiveData-style updates into one of four list screens, chosen by the type code given at
 * construction. onChanged casts the emitted value to the collection that type expects and casts
 * target to the matching fragment class. It then fills that fragment's adapter and shows or hides
 * the screen's root view depending on whether the list is empty. The target and type must be
 * paired correctly, otherwise the casts throw ClassCastException; any code outside the three
 * constants falls to the ZipFilesFragment branch.
 */
package unnamed

import androidx.lifecycle.Observer
import android.util.Log
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.model.AppInfo
import com.dorvetor.filemanager.model.FileInfo

class ListUpdateCallback(
    private val target: BaseEditFragment<*>,
    private val type: Int
) : Observer<Any?> {

    /**
     * Type codes picked by the caller; each selects both the expected payload type and the
     * fragment class target is cast to.
     */
    companion object {
        const val VIEW_HIDDEN = 0
        const val APP_LIST = 1
        const val FAV_LIST = 2
    }

    override fun onChanged(it: Any?) {
        when (type) {
            VIEW_HIDDEN -> {
                @Suppress("UNCHECKED_CAST")
                val files = it as HashMap<Int, ArrayList<ApkDocItem>>
                with(target as DubFilesFragment) {
                    setLoadingVisible(false)
                    // Only key 0 of the map is used; a missing key yields an empty list, e.g. an
                    // empty map gives no duplicates and logs size 0.
                    val duplicateFiles = files[0]
                    setDuplicateFiles(duplicateFiles ?: ArrayList())
                    Log.e("devlog0906", "Update data all file: ${files.size}")
                    updateSizeInfo()
                }
            }
            APP_LIST -> {
                @Suppress("UNCHECKED_CAST")
                val apps = it as ArrayList<AppInfo>
                with(target as AppListFragment) {
                    setLoadingVisible(false)
                    // Both adapter lists are replaced with the same apps before a single full
                    // refresh; a null adapter skips this but the visibility step below still runs.
                    appAdapter?.let { adapter ->
                        adapter.mListApp.clear()
                        adapter.mListApp.addAll(apps)
                        adapter.allAppsInstalled.clear()
                        adapter.allAppsInstalled.addAll(apps)
                        adapter.notifyDataSetChanged()
                    }
                    // A non-empty list shows the root view and an empty one hides it; a null
                    // binding leaves the view untouched.
                    if (apps.size > 0) {
                        (binding as AppListBinding?)?.root?.let { ViewUtils.show(it) }
                    } else {
                        (binding as AppListBinding?)?.root?.let { ViewUtils.hide(it) }
                    }
                    Log.e("devlog1307", "Update data list app - adapter: $appAdapter, $apps")
                }
            }
            FAV_LIST -> {
                @Suppress("UNCHECKED_CAST")
                val items = it as ArrayList<ApkDocItem>
                with(target as FavouriteFilesFragment) {
                    adapter?.let { adapter ->
                        val excludedApks = mViewmodel.app?.managerModel?.listHidden ?: ArrayList()
                        adapter.items.clear()
                        adapter.items.addAll(items)
                        adapter.allItems.clear()
                        adapter.allItems.addAll(items)
                        adapter.excludedItems.clear()
                        adapter.excludedItems.addAll(excludedApks)
                        adapter.notifyDataSetChanged()
                    }
                    if (items.size > 0) {
                        (binding as FavouriteBinding?)?.root?.let { ViewUtils.show(it) }
                    } else {
                        (binding as FavouriteBinding?)?.root?.let { ViewUtils.hide(it) }
                    }
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val items = it as ArrayList<ApkDocItem>
                with(target as ZipFilesFragment) {
                    (binding as SearchBinding?)?.progressBar?.let { ViewUtils.hide(it) }
                    // The progress bar is hidden first, so it disappears even when the adapter is
                    // null and the update is skipped.
                    adapter?.updateList(items)
                    if (items.size > 0) {
                        (binding as SearchBinding?)?.root?.let { ViewUtils.show(it) }
                    } else {
                        (binding as SearchBinding?)?.root?.let { ViewUtils.hide(it) }
                    }
                }
            }
        }
    }
}
