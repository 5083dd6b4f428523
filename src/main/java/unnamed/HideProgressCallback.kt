package unnamed

import android.view.View
import com.dorvetor.filemanager.base.BaseActivity

class HideProgressCallback(
    private val activity: BaseActivity<LayoutBinding>,
    private val onDone: () -> Unit
) : (Boolean) -> Unit {
    override fun invoke(isHideProgress: Boolean) {
        // The flag is set before onDone runs, so onDone already sees the new progress state.
        activity.isProgressShown = !isHideProgress
        onDone()
        activity.binding?.containerLayout?.visibility = View.GONE
    }
}
