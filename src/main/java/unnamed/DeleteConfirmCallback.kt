package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.sdUtils.Operations

/**
 * Confirmed delete on the storage or archive list. When the selection needs SD card access the
 * delete waits for the grant (pendingDelete) and the access message is shown; otherwise the
 * selected files are deleted in the background with the loader shown.
 */
class DeleteConfirmCallback(private val fragment: Fragment, private val context: Context) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        when (fragment) {
            is StorageFragment -> {
                val files = fragment.adapter?.getSelectedFileInfos() ?: emptyList()
                val paths = ArrayList(files.map { it.filePath ?: "" })
                if (Operations.checkShowPermissionDialog(context, paths)) {
                    fragment.pendingDelete = true
                    FileHelpers.enqueueWork(ShowAccessDialogAction(fragment, "SD card"))
                } else {
                    fragment.setLoadingVisible(true)
                    FileHelpers.enqueueSuspendWork { scanFiles(fragment, paths, files) }
                }
            }

            is ZipFilesFragment -> {
                val items = fragment.adapter?.getSelectedItems() ?: arrayListOf()
                val paths = ArrayList(items.map { it.path ?: "" })
                if (Operations.checkShowPermissionDialog(context, paths)) {
                    fragment.pendingDelete = true
                    FileHelpers.enqueueWork(ShowAccessDialogAction(fragment, "SD card"))
                } else {
                    fragment.setLoadingVisible(true)
                    FileHelpers.enqueueSuspendWork(ScanFilesCoroutine2(fragment, paths, items))
                }
            }
        }
    }
}
