/*
 * Shares the files selected in the fragment's adapter, if there are any, by collecting their paths
 * and passing them to UtilsApps.openMoreShare. A selection of 100 or more shows the max_share
 * toast instead.
 */
package unnamed

import android.widget.Toast
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.UtilsApps

class ShareSelectedFilesLambda(val fragment: ZipFilesFragment) : Function0<Unit> {
    public override fun invoke() {
        if (fragment.adapter?.getSelectedItems()?.isNotEmpty() == true) {
            val selectedZipFiles = arrayListOf<String>()
            val fileListAdapter = fragment.adapter
            fileListAdapter?.let {
                val value = it.getSelectedItems()
                for (selectedFile in value) {
                    // A null path is added as an empty string, so the list size still equals the
                    // selection count.
                    selectedZipFiles.add(selectedFile.path ?: "")
                }
            }
            if (selectedZipFiles.size < 100) {
                // Sharing is skipped when the fragment has no context.
                val applicationContext = fragment.context
                if (applicationContext != null) {
                    UtilsApps.openMoreShare(applicationContext, selectedZipFiles)
                }
            } else {
                Toast.makeText(fragment.context, fragment.getString(R.string.max_share), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
