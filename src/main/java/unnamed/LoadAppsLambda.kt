/*
 * Copies the given backup items for AppListFragment on an IO coroutine. The view model is marked
 * as running first, and results reach callback through PathCallbackInvoker.
 */
package unnamed

import android.content.Context
import com.dorvetor.filemanager.model.ItemCopy
import com.dorvetor.filemanager.utils.UtilsApps

internal class LoadAppsLambda(
    private val fragment: AppListFragment,
    private val context: Context
) : Function2<ArrayList<ItemCopy>, Function3<Boolean, Int, String, Unit>, Unit> {

    override fun invoke(
        listBackup: ArrayList<ItemCopy>,
        callback: Function3<Boolean, Int, String, Unit>
    ) {
        // Set before the launch, so the flag is already true while the background copy runs.
        fragment.listAppViewModel.isRunning = true

        UtilsApps.launchIO {
            copyResult(
                listBackup,
                context,
                fragment.listAppViewModel,
                PathCallbackInvoker(callback, fragment)
            )
        }
    }
}
