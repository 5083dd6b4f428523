/*
 * Observer for a list of CleanInfo results. A non-empty list replaces the first header's entries
 * and refreshes row 0. The total of all headers is then shown in two text views and stored in
 * checkFolder, and the clean button is updated. The Ref cells are mutable holders that other code
 * can also update, and the auto-clean screen opens once, when all four sizes are zero.
 */
package unnamed

import androidx.lifecycle.Observer
import com.dorvetor.filemanager.model.CleanInfo
import com.dorvetor.filemanager.screen.clean.CleanActivity
import com.dorvetor.filemanager.utils.UtilsApps
import kotlin.jvm.internal.Ref

class CleanResultCallback2(
    val activity: CleanActivity,
    val checkFolder: Ref.ObjectRef<Long?>,
    val checkApk: Ref.ObjectRef<Long?>,
    val checkApp: Ref.ObjectRef<Long?>,
    val initialSize: Long,
    val openCleanAuto: Ref.BooleanRef
) : Observer<Any?> {
    override fun onChanged(result: Any?) {
        // Unchecked cast: anything that is not an ArrayList throws ClassCastException.
        val listClean = result as ArrayList<CleanInfo>
        // An empty result keeps the first header's previous entries but still refreshes the totals
        // below.
        if (listClean.isNotEmpty()) {
            if (activity.cleanHeaders.isNotEmpty()) {
                activity.cleanHeaders[0].listClean.clear()
                activity.cleanHeaders[0].listClean.addAll(listClean)
                activity.adapter?.notifyItemChanged(0)
            }
        }
        (activity.contentBinding as CleanBinding?)?.sizeOnlyText?.text = UtilsApps.getSizeFileOnly(
            activity.cleanViewModel.sumHeaderLength(activity.cleanHeaders)
        )
        (activity.contentBinding as CleanBinding?)?.sizeValueText?.text = UtilsApps.getSizeFileValue(
            activity.cleanViewModel.sumHeaderLength(activity.cleanHeaders)
        )
        // Stores the sum over all headers, not only this result's list.
        checkFolder.element = activity.cleanViewModel.sumHeaderLength(activity.cleanHeaders)
        activity.updateCleanButton()
        // A null Ref value is not 0L, so a check that has not reported yet blocks the auto-open.
        if (checkFolder.element == 0L && checkApk.element == 0L && checkApp.element == 0L && initialSize == 0L && openCleanAuto.element) {
            // The flag is cleared before the call so checkOpenCleanAuto runs only once.
            openCleanAuto.element = false
            activity.checkOpenCleanAuto()
        }
    }
}
