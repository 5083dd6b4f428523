package unnamed

import com.dorvetor.filemanager.utils.DocumentType

/**
 * Extract button of the recent list: opens the "Extract to" sheet for the one selected archive,
 * as tapping the archive does.
 */
class ExtractClickAction(private val fragment: RecentFilesFragment) : () -> Unit {
    override fun invoke() {
        if (!fragment.isClickAllowed()) return
        val selected = fragment.adapter?.getSelectedItems() ?: return
        if (selected.size == 1 && selected[0].documentType == DocumentType.ZIP) {
            val path = selected[0].path ?: ""
            val sheet = BottomSheetHelper()
            sheet.path = path
            sheet.hideUnzipOptions = false
            sheet.callbackDone = UnzipChoiceCallback(fragment, path)
            fragment.activity?.supportFragmentManager?.let { sheet.show(it, sheet.tag) }
        }
    }
}
