/*
 * Opens the single selected search result with a suitable app. It acts only in selection mode with
 * exactly one item selected. A null path becomes a File with an empty path, and a null type falls
 * back to DocumentType.ALL.
 */
package unnamed

import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.UtilsApps
import java.io.File

internal class OpenFileLambda(private val fragment: SearchFragment) : Function0<Unit> {

    override fun invoke() {
        if (fragment.adapter?.isSelectionMode == true) {
            val list = fragment.adapter?.getSelectedItems()

            if (list != null && list.size == 1) {
                fragment.context?.let {
                    UtilsApps.openFileWith(
                        it,
                        File(list[0].path ?: ""),
                        list[0].documentType ?: DocumentType.ALL
                    )
                }
            }
        }
    }
}
