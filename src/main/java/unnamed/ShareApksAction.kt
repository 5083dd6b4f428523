/*
 * Shares the paths of a DocumentFragment's selected items, at most 99 at once; 100 or more shows a
 * max-share toast instead.
 */
package unnamed

import android.widget.Toast
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.UtilsApps

class ShareApksAction(val fragment: DocumentFragment) : Function0<Unit> {
    override fun invoke() {
        if (!fragment.isClickAllowed()) return

        val paths = ArrayList<String>()
        fragment.adapter?.getSelectedItems()?.forEach {
            // A null path is added as an empty string, so the count still matches the selection.
            val path = it.path ?: ""
            paths.add(path)
        }

        if (paths.size < 100) {
            fragment.context?.let { UtilsApps.openMoreShare(it, paths) }
        } else {
            Toast.makeText(
                fragment.context,
                fragment.getString(R.string.max_share),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
