/*
 * Bottom sheet callback for CopyBottomSheet that pushes the sheet back to expanded whenever it is
 * dragged and dismisses the sheet once it becomes hidden.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class HiddenStateCallback(
    val behavior: BottomSheetBehavior<FrameLayout>,
    val listener: CopyBottomSheet
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Each drag is answered at once with a request for the EXPANDED state.
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
        if (newState == BottomSheetBehavior.STATE_HIDDEN) listener.dismiss()
    }
}
