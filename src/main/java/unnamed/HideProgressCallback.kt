/*
 * Marks the activity as processing only when progress is not to be hidden, runs onDone, then hides
 * the loading view in every case.
 */
package unnamed

import android.view.View
import com.dorvetor.filemanager.base.BaseActivity

class HideProgressCallback(
    private val activity: BaseActivity<*>,
    private val onDone: () -> Unit
) : (Boolean) -> Unit {
    override fun invoke(isHideProgress: Boolean) {
        activity.isProcessing = !isHideProgress
        onDone()
        activity.binding?.baseLoadingView?.visibility = View.GONE
    }
}
