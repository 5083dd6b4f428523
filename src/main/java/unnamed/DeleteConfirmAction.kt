package unnamed

import android.content.Context
import com.dorvetor.filemanager.utils.sdUtils.Operations

/**
 * Confirmed delete of the selected search results. When they need SD card access the delete waits
 * for the grant (isDeleting) and the access message is shown; otherwise they are deleted in the
 * background with the loader shown.
 */
class DeleteConfirmAction(private val fragment: SearchFragment, private val context: Context) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        val items = fragment.adapter?.getSelectedItems() ?: arrayListOf()
        val paths = ArrayList(items.map { it.path ?: "" })
        if (Operations.checkShowPermissionDialog(context, paths)) {
            fragment.isDeleting = true
            fragment.showMessage("SD card")
        } else {
            fragment.setLoadingVisible(true)
            FileHelpers.enqueueSuspendWork { MediaScanTask2(fragment, paths, items).run() }
        }
    }
}
