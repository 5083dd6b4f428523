/*
 * Holds a screen with a bottom menu (its own nested binding), a loading view with a progress bar,
 * a content layout and the main frame.
 */
package unnamed

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of `fragment_base_edit.xml`. */
class AnalysisBinding(
    private val rootView: ConstraintLayout,
    val bottomMenu: BottomMenuBinding,
    val loadingProgress: ProgressBar,
    val loadingView: LinearLayout,
    val contentLayout: ConstraintLayout,
    val frameLayoutMain: FrameLayout
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
