/*
 * Collects the file paths of the storage fragment's selected items and opens the share sheet for
 * them. It does nothing while clicks are not allowed. For 100 or more files it shows a toast
 * instead.
 */
package unnamed

import android.widget.Toast
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.UtilsApps

/** Action class for sharing files.  */
class ShareFilesAction(private val fragment: StorageFragment) : () -> Unit {
    override fun invoke() {
        if (!fragment.isClickAllowed()) {
            return
        }
        val paths = ArrayList<String>()
        fragment.adapter?.getSelectedFileInfos()?.let { selectedFiles ->
            for (file in selectedFiles) {
                // An entry with no path is added as an empty string, so the count still matches
                // the selection.
                paths.add(file?.filePath ?: "")
            }
        }
        // For example, 99 files are shared and 100 files show the toast; with no context the share
        // is skipped silently.
        if (paths.size < 100) {
            fragment.context?.let { context ->
                UtilsApps.openMoreShare(context, paths)
            }
        } else {
            Toast.makeText(fragment.context, fragment.getString(R.string.max_share), Toast.LENGTH_SHORT).show()
        }
    }
}
