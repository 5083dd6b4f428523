/*
 * Holds the document screen's root FrameLayout and its containerDocument frame, as a
 * ScreenBinding.
 */
package unnamed

import android.widget.FrameLayout

/** View binding of `activity_document.xml`. */
class ActivityDocumentBinding(
    private val rootView: FrameLayout,
    val containerDocument: FrameLayout
) : ScreenBinding {
    override fun getRoot(): FrameLayout = rootView
}
