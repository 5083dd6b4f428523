/*
 * Observes a clean-scan result list and copies it into the third header of the clean screen. It
 * then refreshes the shown total size, stores that total in checkApp and updates the clean button.
 * Automatic cleaning starts once, when the three shared totals are zero. The Ref holders are
 * shared with other callbacks, so the zero check also depends on values that those callbacks write
 * into checkFolder and checkApk.
 */
package unnamed

import androidx.lifecycle.Observer
import com.dorvetor.filemanager.model.CleanInfo
import com.dorvetor.filemanager.screen.clean.CleanActivity
import com.dorvetor.filemanager.utils.UtilsApps
import kotlin.jvm.internal.Ref

class CleanResultCallback(
    private val activity: CleanActivity,
    private val checkApp: Ref.ObjectRef<Long?>,
    private val checkFolder: Ref.ObjectRef<Long?>,
    private val checkApk: Ref.ObjectRef<Long?>,
    private val startValue: Long,
    private val openCleanAuto: Ref.BooleanRef,
) : Observer<Any?> {

    override fun onChanged(result: Any?) {
        with(activity) {
            // The result must be an ArrayList<CleanInfo>. An empty list leaves header 2
            // untouched.
            val list = result as ArrayList<CleanInfo>
            if (list.size > 0) {
                // Guards the index: with fewer than three headers the list is dropped and only the
                // totals below are refreshed.
                if (cleanHeaders.size > 2) {
                    cleanHeaders[2].listClean.clear()
                    cleanHeaders[2].listClean.addAll(list)
                    adapter?.notifyItemChanged(2)
                }
            }

            (contentBinding as CleanBinding?)?.sizeOnlyText?.text =
                UtilsApps.getSizeFileOnly(cleanViewModel.sumHeaderLength(cleanHeaders))
            (contentBinding as CleanBinding?)?.sizeValueText?.text =
                UtilsApps.getSizeFileValue(cleanViewModel.sumHeaderLength(cleanHeaders))

            // Holds the summed size of every header, not only header 2, so a zero here means no
            // category has anything left.
            checkApp.element = cleanViewModel.sumHeaderLength(cleanHeaders)

            updateCleanButton()

            // Auto-clean runs only once, when every category reports nothing to clean
            if (checkFolder.element == 0L && checkApk.element == 0L && checkApp.element == 0L) {
                // Clearing the shared flag before calling checkOpenCleanAuto keeps repeated
                // emissions from running it again.
                if (startValue == 0L && openCleanAuto.element) {
                    openCleanAuto.element = false
                    checkOpenCleanAuto()
                }
            }
        }
    }
}
