package unnamed

import android.view.View
import android.view.ViewTreeObserver

/**
 * Waits for the first layout of view, then stops listening and hands the measured view to onLaid.
 */
class GlobalLayoutSizeListener(
    private val view: View,
    private val onLaid: (View) -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        onLaid(view)
    }
}
