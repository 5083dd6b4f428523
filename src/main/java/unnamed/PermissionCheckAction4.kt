/*
 * Collects the selected files' paths, turning a null filePath into an empty string and treating a
 * missing adapter as no files. If checkShowPermissionDialog returns true, it sets pendingDelete
 * and shows the SD card message; otherwise it shows loading and queues ScanFilesAction through
 * FileHelpers.enqueueSuspendWork. The Boolean argument is ignored.
 */
package unnamed

import android.content.Context
import com.dorvetor.filemanager.utils.sdUtils.Operations

class PermissionCheckAction4(private val owner: SafeFolderFragment, private val context: Context) :
    (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        val listFiles =
            owner.adapter?.getSelectedFiles() ?: arrayListOf()
        val paths = ArrayList<String>()
        listFiles.forEach {
            paths.add(it.filePath ?: "")
        }
        if (Operations.checkShowPermissionDialog(context, paths)) {
            owner.pendingDelete = true
            owner.showMessage("SD card")
        } else {
            owner.setLoadingVisible(true)
            FileHelpers.enqueueSuspendWork { ScanFilesAction(owner, paths, listFiles)() }
        }
    }
}
