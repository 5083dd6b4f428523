package unnamed

import android.view.ViewTreeObserver
import com.dorvetor.filemanager.utils.UtilsApps

/**
 * Set on the question screen's title when back is pressed: at the next layout it stops listening,
 * closes the question list and hides the keyboard.
 */
class PassLayoutListener(private val fragment: PassViewModelState) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        fragment.binding?.tvTitle?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        fragment.binding?.spinner?.dismiss()
        fragment.activity?.let { UtilsApps.hideKeyboard(it) }
    }
}
