/*
 * Opens the single selected recent file with an external app, doing nothing unless clicks are
 * allowed, exactly one item is selected and the fragment is attached to a context.
 */
package unnamed

import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.UtilsApps
import java.io.File

class OpenFileAction(
	private val fragment: RecentFilesFragment
) : () -> Unit {

    override fun invoke() {
        if (fragment.isClickAllowed()) {
            val selectedItems = fragment.adapter?.getSelectedItems()
            if (selectedItems?.size == 1) {
                fragment.context?.let { context ->
                    val file = File(selectedItems[0].path ?: "")
                    UtilsApps.openFileWith(
                        context,
                        file,
                        selectedItems[0].documentType ?: DocumentType.ALL
                    )
                }
            }
        }
    }
}
