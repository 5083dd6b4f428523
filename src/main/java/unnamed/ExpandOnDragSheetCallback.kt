/*
 * A bottom sheet callback that stops the user from dragging the sheet down. Once the sheet is
 * hidden, it reports -1 and false to the owning helper and then dismisses it.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class ExpandOnDragSheetCallback(
    private val behavior: BottomSheetBehavior<FrameLayout>,
    private val owner: BottomSheetHelper
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Dragging snaps the sheet back to expanded
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        // notifyCallback runs before dismiss, so the owner is told the outcome first.
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            owner.notifyCallback(-1, false)
            owner.dismiss()
        }
    }

    /**
     * Slide offsets are ignored; only the state changes above have any effect.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
