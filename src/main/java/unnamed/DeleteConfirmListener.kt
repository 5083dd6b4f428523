package unnamed

import android.content.Context
import com.dorvetor.filemanager.utils.sdUtils.Operations

/**
 * Confirmed delete of the selected large files. When they need SD card access the delete waits
 * for the grant (isPendingDelete) and the access message is shown; otherwise they are deleted in
 * the background with the loader shown.
 */
class DeleteConfirmListener(private val fragment: LargeFilesFragment, private val context: Context) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        val items = fragment.adapter?.getSelectedItems() ?: arrayListOf()
        val paths = ArrayList(items.map { it.path ?: "" })
        if (Operations.checkShowPermissionDialog(context, paths)) {
            fragment.isPendingDelete = true
            fragment.showMessage("SD card")
        } else {
            fragment.setLoadingVisible(true)
            FileHelpers.enqueueSuspendWork { MediaScanTask(fragment, paths, items).run() }
        }
    }
}
