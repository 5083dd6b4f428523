/*
 * When invoked, hands a SafeFolderAction built from the fragment and item list to
 * UtilsApps.launchMain.
 */
package unnamed

import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.UtilsApps

class LaunchMainAction3(val fragment: DocumentFragment, val list: ArrayList<ApkDocItem>) : () -> Unit {
    override fun invoke() {
        UtilsApps.launchMain(SafeFolderAction(fragment, list))
    }
}
