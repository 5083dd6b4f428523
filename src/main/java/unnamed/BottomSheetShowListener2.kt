/*
 * Once the dialog is shown, makes its design_bottom_sheet container transparent, sets the sheet
 * behavior's state, allows collapsing, and attaches an ExpandOnDragSheetCallback built from that
 * behavior and the helper passed in.
 */
package unnamed

import android.content.DialogInterface
import android.graphics.Color
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorvetor.filemanager.R

class BottomSheetShowListener2(private val dialog: BottomSheetHelper) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        val sheetDialog: BottomSheetDialog = di as BottomSheetDialog
        val bottomSheet: FrameLayout? = sheetDialog.findViewById(R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundColor(Color.TRANSPARENT)
        // The !! throws if the dialog layout has no design_bottom_sheet view, although the safe
        // call above only skipped the colour change in that case.
        val behavior = BottomSheetBehavior.from(
            bottomSheet!!
        )
        behavior.setState(3)
        behavior.skipCollapsed = false

        val mp = ExpandOnDragSheetCallback(behavior, dialog)
        behavior.addBottomSheetCallback(mp)

        // Asks the sheet's parent views not to intercept its touch events.
        bottomSheet.requestDisallowInterceptTouchEvent(true)
    }
}
