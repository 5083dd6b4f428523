/*
 * Holds the main screen's root and its mainContainer frame, as a ScreenBinding.
 */
package unnamed

import android.widget.FrameLayout

/** View binding of `main_activity.xml`. */
class ActivityMainBinding(
    private val rootView: FrameLayout,
    val mainContainer: FrameLayout
) : ScreenBinding {
    override fun getRoot(): FrameLayout = rootView
}
