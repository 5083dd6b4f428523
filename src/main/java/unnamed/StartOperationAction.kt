/*
 * Collects the selected document paths, mapping null paths to empty strings. If any path needs the
 * SD permission dialog it flags a pending delete and shows a message; otherwise it shows loading
 * and queues ScanFilesCoroutine with paths and items. The Boolean argument is not used.
 */
package unnamed

import android.content.Context
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.sdUtils.Operations

class StartOperationAction(private val owner: DocumentFragment, private val context: Context) :
    ((Boolean) -> Unit) {
    override fun invoke(p: Boolean) {
        val listPath = ArrayList<String>()
        val listItems: List<ApkDocItem> =
            owner.adapter?.getSelectedItems() ?: ArrayList()
        for (sp in listItems) {
            listPath.add(sp.path.orEmpty())
        }

        if (Operations.checkShowPermissionDialog(context, listPath)) {
            owner.pendingDelete = true
            owner.showMessage("SD card")
        } else {
            owner.setLoadingVisible(true)
            FileHelpers.enqueueSuspendWork(
                ScanFilesCoroutine(
                    owner,
                    listPath,
                    listItems
                )
            )
        }
    }
}
