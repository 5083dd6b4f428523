/*
 * When invoked, builds an AppListUpdater from the fragment and the item list captured at
 * construction, then passes it to UtilsApps.launchMain.
 */
package unnamed

import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.UtilsApps

class LaunchMainWithItemsLambda(
        private val owner: ApkListFragment,
        private val items: ArrayList<ApkDocItem>,
    ) : () -> Unit {
        override fun invoke() {
            UtilsApps.launchMain(AppListUpdater(owner, items))
        }
    }
