/*
 * Opens the single selected zip file with another app, but only when the fragment allows the click
 * and exactly one item is selected.
 */
package unnamed

import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.UtilsApps
import java.io.File

class OpenZipAction(private val fragment: ZipFilesFragment) : () -> Unit {

    override fun invoke() {
        if (fragment.isClickAllowed()) {
            val list = fragment.adapter?.getSelectedItems()
            if (list != null && list.size == 1) {
                val context = fragment.context
                if (context != null) {
                    // A null path becomes an empty File path.
                    UtilsApps.openFileWith(context, File(list[0].path ?: ""), DocumentType.ZIP)
                }
            }
        }
    }
}
