/*
 * Reposts the search result update for the given items to the main thread.
 */
package unnamed

import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.UtilsApps

class LaunchListAction(private val items: ArrayList<ApkDocItem>, private val fragment: SearchFragment) : () -> Unit {
    override fun invoke() {
        UtilsApps.launchMain(UpdateSearchResultsAction(items, fragment))
    }
}
