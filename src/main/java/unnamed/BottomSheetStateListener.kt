package unnamed

import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

// Snaps the sheet back to expanded while it is dragged and closes the dialog once it is hidden
class BottomSheetStateListener(
    private val behavior: BottomSheetBehavior<FrameLayout>,
    private val callback: PermissionRequireBottomSheet
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
        // This check is separate from the drag check, so reaching STATE_HIDDEN by any route calls
        // the callback.
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            callback.dismiss()
        }
    }

    /**
     * The slide offset is not used, and only discrete state changes are handled.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
