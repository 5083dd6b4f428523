package unnamed

import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.UtilsApps
import java.io.File

/**
 * Open button of the archive list: offers the apps that can open the one selected archive.
 */
class OpenClickAction(private val fragment: ZipFilesFragment) : () -> Unit {
    override fun invoke() {
        if (!fragment.isClickAllowed()) return
        val selected = fragment.adapter?.getSelectedItems() ?: return
        val context = fragment.context ?: return
        if (selected.size == 1) {
            UtilsApps.openFileWith(context, File(selected[0].path ?: ""), DocumentType.ZIP)
        }
    }
}
