/*
 * When the dialog is shown, makes the sheet's container transparent, opens it fully expanded and
 * attaches a BottomSheetStateCallback built from the same behavior and the VideoPlaylistSheet, so
 * the fragment hears of later state changes.
 */
package unnamed

import android.content.DialogInterface
import android.graphics.Color
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorvetor.filemanager.R

class BottomSheetShowListener4(
    private val dialogFragment: VideoPlaylistSheet
) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        // The cast and the non-null assertion below throw if the dialog is not a BottomSheetDialog
        // or has no design_bottom_sheet view.
        val d = dialog as BottomSheetDialog
        val bottomSheet: FrameLayout =
            d.findViewById(R.id.design_bottom_sheet)!!
        bottomSheet.setBackgroundColor(Color.TRANSPARENT)
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        behavior.skipCollapsed = false
        val zf = BottomSheetStateCallback(behavior, dialogFragment)
        behavior.addBottomSheetCallback(zf)
        bottomSheet.requestDisallowInterceptTouchEvent(true)
    }
}
