/*
 * Calls callback with the first three arguments; when the first is true, also runs BackupAppAction
 * with state, the fourth flag and path through UtilsApps.launchMain.
 */
package unnamed

import com.dorvetor.filemanager.utils.UtilsApps

class PathCallbackInvoker(
    private val callback: (Boolean, Int, String) -> Unit,
    private val state: AppListFragment,
) : Function4<Boolean, Int, String, Boolean, Unit> {
    override fun invoke(
        p1: Boolean,
        p2: Int,
        path: String,
        p4: Boolean,
    ) {
        callback.invoke(p1, p2, path)
        if (p1) {
            UtilsApps.launchMain(BackupAppAction(state, p4, path))
        }
    }
}
