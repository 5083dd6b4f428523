/*
 * When clicks are allowed, shares the paths of the selected items, or shows a toast once there are
 * too many.
 */
package unnamed

import android.widget.Toast
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.UtilsApps

class ShareSelectedPathsAction(private val fragment: ApkListFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.isClickAllowed()) {
            val paths = ArrayList<String>()
            for (item in fragment.adapter?.getSelectedItems() ?: mutableListOf()) {
                // A null path is added as an empty string, so there is still exactly one entry per
                // selected item.
                paths.add(item.path ?: "")
            }
            // For example, 99 paths are shared while 100 shows the max-share toast.
            if (paths.size < 100) {
                fragment.context?.let {
                    UtilsApps.openMoreShare(it, paths)
                }
            } else {
                Toast.makeText(fragment.context, fragment.getString(R.string.max_share), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
