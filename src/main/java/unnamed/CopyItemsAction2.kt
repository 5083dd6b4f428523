/*
 * Starts a background copy of the given items for an edit fragment, marking the host busy and
 * hiding its loader. It wraps the incoming callback for path logging and completion, then runs
 * CopyItemsSuspend on an IO coroutine.
 */
package unnamed

import com.dorvetor.filemanager.model.ItemCopy
import com.dorvetor.filemanager.utils.UtilsApps

@Suppress("NOTHING_TO_INLINE")
class CopyItemsAction2(
    private val host: BaseEditFragment<*>,
    private val items: ArrayList<ItemCopy>,
    private val onDone: () -> Unit
) : (Function3<Boolean, Int, String, Unit>) -> Unit {

    override fun invoke(callback: Function3<Boolean, Int, String, Unit>) {
        host.isBusy = true
        host.setLoadingVisible(false)

        val pathLogger = PathChangeLogger(callback)
        val logAction = CallbackLogAction(callback, onDone)

        UtilsApps.launchIO { CopyItemsSuspend(items, pathLogger, host, logAction).run() }
    }
}
