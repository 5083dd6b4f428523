/*
 * After a delete reports success, queues DeleteDoneCallback with the fragment and the same
 * selected items; on failure nothing is queued.
 */
package unnamed

import com.dorvetor.filemanager.model.ApkDocItem

class ConfirmCallback(private val onComplete: RecentFilesFragment, private val listSelected: MutableList<ApkDocItem>) : (Boolean, Int, String) -> Unit {

    override fun invoke(success: Boolean, count: Int, name: String) {
        if (success) {
            FileHelpers.enqueueWork(DeleteDoneCallback(onComplete, listSelected))
        }
    }

}
