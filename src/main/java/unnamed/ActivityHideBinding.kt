/*
 * Holds the hide screen's root and its containerHide frame, as a ScreenBinding.
 */
package unnamed

import android.widget.FrameLayout

/** View binding of `activity_hide.xml`. */
class ActivityHideBinding(
    private val rootView: FrameLayout,
    val containerHide: FrameLayout
) : ScreenBinding {
    override fun getRoot(): FrameLayout = rootView
}
