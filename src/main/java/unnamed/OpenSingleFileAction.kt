/*
 * Opens the selected large file with another app, but only when the fragment allows the click and
 * exactly one item is selected.
 */
package unnamed

import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.UtilsApps
import java.io.File

class OpenSingleFileAction(
    val fragment: LargeFilesFragment
) : Function0<Unit> {
    override fun invoke() {
        if (!fragment.isClickAllowed()) return

        // takeIf gives null for zero or several selections, and a missing adapter or context also
        // ends the action silently. A null document type falls back to DocumentType.ALL.
        val selectedItems = fragment.adapter?.getSelectedItems()?.takeIf { it.size == 1 }
        selectedItems?.let { items ->
            fragment.context?.let { ctx ->
                UtilsApps.openFileWith(
                    ctx,
                    File(items[0].path ?: ""),
                    items[0].documentType ?: DocumentType.ALL
                )
            }
        }
    }
}
