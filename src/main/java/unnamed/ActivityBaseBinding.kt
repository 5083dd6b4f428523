/*
 * Holds the base screen's views: a loading view with its text, and the main content frame between
 * top and bottom ad frames. It also holds rootLayout, next to the constructor's root.
 */
package unnamed

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of `activity_base.xml`. */
class ActivityBaseBinding(
    private val rootView: ConstraintLayout,
    val baseLoadingView: LinearLayout,
    val baseLoadingViewText: AppCompatTextView,
    val rootLayout: ConstraintLayout,
    val frameAdsBottom: FrameLayout,
    val frameAdsTop: FrameLayout,
    val frameLayoutMain: FrameLayout
) : ViewBinding {
    /**
     * Returns rootView, not rootLayout.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
