/*
 * Holds the safe screen's root and its containerStorage frame. Unlike the sibling screen bindings,
 * it implements ViewBinding directly.
 */
package unnamed

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

/** View binding of `activity_safe.xml`. */
class ActivitySafeBinding(
    private val rootView: FrameLayout,
    val containerStorage: FrameLayout
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
