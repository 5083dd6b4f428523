/*
 * Opens the single selected APK with an external app when the fragment allows clicks; it does
 * nothing if zero or several items are selected or the fragment has no context.
 */
package unnamed

import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.UtilsApps
import java.io.File

class OpenApkLambda(val fragment: ApkListFragment) : (() -> Unit) {

    override fun invoke() {
        if (!fragment.isClickAllowed()) return

        //Invoke click action
        val list = fragment.adapter?.getSelectedItems()
        if (list == null || list.size != 1) return
        val context = fragment.context ?: return
        UtilsApps.openFileWith(context, File(list[0].path ?: ""), DocumentType.APK)
    }
}
