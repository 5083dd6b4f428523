package unnamed

import com.dorvetor.filemanager.utils.DocumentType

/**
 * Extract button of the recent list: asks where to extract the one selected archive.
 */
class ExtractClickAction(private val fragment: RecentFilesFragment) : () -> Unit {
    override fun invoke() {
        if (!fragment.isClickAllowed()) return
        val selected = fragment.adapter?.getSelectedItems() ?: return
        if (selected.size == 1 && selected[0].documentType == DocumentType.ZIP) {
            fragment.showExtractDialog(selected[0].path ?: "", selected[0].name ?: "")
        }
    }
}
