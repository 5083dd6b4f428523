/*
 * Bottom-sheet callback bound to one behavior and one PlayListSheet host; it reacts only to
 * discrete state changes and leaves slide offsets unused.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetStateListener2(
    val behavior: BottomSheetBehavior<FrameLayout>,
    val host: PlayListSheet
) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Dragging snaps the sheet back to expanded; once hidden, the host closes it
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            // Setting expanded as soon as a drag begins keeps the sheet from following the finger
            // toward collapsed or hidden.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            host.dismiss()
        }
    }

    /**
     * Slide offsets are ignored; only the state transitions above matter.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
