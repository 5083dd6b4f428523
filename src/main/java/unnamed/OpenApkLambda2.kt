/*
 * Opens the selected document with an external app. It does nothing unless clicks are allowed,
 * exactly one item is selected and the fragment has a context.
 */
package unnamed

import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.UtilsApps
import java.io.File

class OpenApkLambda2(
    val owner: DocumentFragment
) : Function0<Unit> {
    override fun invoke() {
        if (owner.isClickAllowed()) {
            val selectedItems = owner.adapter?.getSelectedItems()
            if (selectedItems != null && selectedItems.size == 1) {
                val context = owner.context
                if (context != null) {
                    val path = selectedItems[0].path
                    UtilsApps.openFileWith(context, File(path ?: ""), DocumentType.DOC)
                }
            }
        }
    }
}
