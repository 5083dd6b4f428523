/*
 * Applies a cleanup result to CleanActivity. It replaces the list of the header at index 1,
 * refreshes the size labels and the clean button, and calls the auto-clean check when all tracked
 * sizes are zero. The Ref holders are passed in by the caller, so writes made here are visible to
 * whoever else holds them.
 */
package unnamed

import androidx.lifecycle.Observer
import com.dorvetor.filemanager.model.CleanInfo
import com.dorvetor.filemanager.screen.clean.CleanActivity
import com.dorvetor.filemanager.utils.UtilsApps
import kotlin.jvm.internal.Ref

class CleanResultListener(
    val activity: CleanActivity,
    val checkApk: Ref.ObjectRef<Long?>,
    val checkFolder: Ref.ObjectRef<Long?>,
    val checkApp: Ref.ObjectRef<Long?>,
    val zeroSize: Long,
    val openCleanAuto: Ref.BooleanRef,
) : Observer<Any?> {
    override fun onChanged(result: Any?) {
        val tempList = result as ArrayList<CleanInfo>
        // Index 1 changes only when the result is non-empty and that header exists. An empty
        // result leaves the previous list in place.
        if (tempList.size > 0 && activity.cleanHeaders.size > 1) {
            activity.cleanHeaders[1].listClean.clear()
            activity.cleanHeaders[1].listClean.addAll(tempList)
            activity.adapter?.notifyItemChanged(1)
        }
        (activity.contentBinding as CleanBinding?)?.sizeOnlyText?.text =
            UtilsApps.getSizeFileOnly(activity.cleanViewModel.sumHeaderLength(activity.cleanHeaders))
        (activity.contentBinding as CleanBinding?)?.sizeValueText?.text =
            UtilsApps.getSizeFileValue(activity.cleanViewModel.sumHeaderLength(activity.cleanHeaders))
        // checkApk holds the summed length of all headers, so the zero test below needs every
        // header to sum to 0.
        checkApk.element = activity.cleanViewModel.sumHeaderLength(activity.cleanHeaders)
        activity.updateCleanButton()
        if (checkFolder.element == 0L
            && checkApk.element == 0L
            && checkApp.element == 0L
            && zeroSize == 0L
            && openCleanAuto.element
        ) {
            // The flag is cleared before the call, so later emissions skip checkOpenCleanAuto
            // until something sets it true again.
            openCleanAuto.element = false
            activity.checkOpenCleanAuto()
        }
    }
}
