/*
 * Holds the analysis screen's root FrameLayout and its containerAnalysis frame.
 */
package unnamed

import android.widget.FrameLayout

/** View binding of `activity_analysis.xml`. */
class ActivityAnalysisBinding(
    private val rootView: FrameLayout,
    val containerAnalysis: FrameLayout
) : BaseBinding {
    /**
     * Returns the root passed in.
     */
    override fun getRoot(): FrameLayout = rootView
}
