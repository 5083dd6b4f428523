package unnamed

import com.dorvetor.filemanager.model.ItemCopy
import com.dorvetor.filemanager.utils.UtilsApps

@Suppress("NOTHING_TO_INLINE")
class CopyItemsAction2(
    private val host: BaseEditFragment<*>,
    private val items: ArrayList<ItemCopy>,
    private val onDone: () -> Unit
) : (Function3<String, ArrayList<String>, Boolean, Unit>) -> Unit {

    override fun invoke(callback: Function3<String, ArrayList<String>, Boolean, Unit>) {
        // Marks a copy as running before the work starts; the copy itself runs off the main thread
        // through launchIO.
        host.isCopying = true
        host.setLoadingVisible(false)

        val pathLogger = PathChangeLogger(callback)
        val logAction = CallbackLogAction(callback, onDone)

        UtilsApps.launchIO(CopyItemsSuspend(items, pathLogger, host, logAction))
    }
}
