package unnamed

import android.widget.Toast
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.UtilsApps

/**
 * Share button of the recent list: shares the selected files, at most 99 at a time.
 */
class ShareClickAction(private val fragment: RecentFilesFragment) : () -> Unit {
    override fun invoke() {
        if (!fragment.isClickAllowed()) return
        val paths = ArrayList(fragment.adapter?.getSelectedItems()?.map { it.path ?: "" } ?: emptyList())
        val context = fragment.context ?: return
        if (paths.isEmpty()) return
        if (paths.size < 100) {
            UtilsApps.openMoreShare(context, paths)
        } else {
            Toast.makeText(context, fragment.getString(R.string.max_share), Toast.LENGTH_SHORT).show()
        }
    }
}
