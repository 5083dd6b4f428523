/*
 * Applies each value delivered to this lifecycle Observer to one of two targets chosen by kind.
 * Kind 0 treats target as a DocumentFragment and refreshes its adapter and empty view. Any other
 * kind treats target as MainActivity and forwards the list to its view model.
 */
package unnamed

import androidx.lifecycle.Observer
import android.util.Log
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.model.AppInfo
import com.dorvetor.filemanager.screen.main.MainActivity

class DataListObserver(
    val target: Any,
    val kind: Int
) : Observer<Any?> {

    override fun onChanged(data: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as DocumentFragment
                @Suppress("UNCHECKED_CAST")
                val list = data as ArrayList<ApkDocItem>
                val adapter = fragment.adapter
                if (adapter != null) {
                    // Both lists are cleared and refilled with the same elements, so after each
                    // update items and allItems match and the whole adapter is redrawn.
                    adapter.items.clear()
                    adapter.items.addAll(list)
                    adapter.allItems.clear()
                    adapter.allItems.addAll(list)
                    adapter.notifyDataSetChanged()
                }
                // Show the empty placeholder only when there is nothing to list
                if (list.size > 0) {
                    (fragment.binding as FragmentDocumentBinding?)?.layoutEmpty?.hide()
                } else {
                    (fragment.binding as FragmentDocumentBinding?)?.layoutEmpty?.show()
                }
                Log.e("devtag2405", "Update data list app - adapter: " + fragment.adapter + ", " + list.size)
            }
            else -> {
                val activity = target as MainActivity
                @Suppress("UNCHECKED_CAST")
                val list = data as ArrayList<AppInfo>
                // If the activity's view model or its list is null, the update is dropped without
                // notice.
                activity.fileStateViewModel?.appInfoList?.postValue(list)
            }
        }
    }
}
