/*
 * Adjusts a bottom sheet dialog as it appears: it makes the sheet frame transparent, opens it
 * fully expanded and attaches a state listener tied to the owning permission sheet.
 */
package unnamed

import android.content.DialogInterface
import android.graphics.Color
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorvetor.filemanager.R

class BottomSheetShowListener(private val owner: PermissionRequireBottomSheet)
    : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        val bottomSheet = (dialog as BottomSheetDialog)
            .findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundColor(Color.TRANSPARENT)
        // The non-null assertion throws if the dialog has no design_bottom_sheet frame.
        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        // Expanding here opens the sheet at full height rather than at its peek height.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        behavior.apply {
            skipCollapsed = false
            // the listener is registered only once
            addBottomSheetCallback(BottomSheetStateListener(behavior, owner))
        }
        // Parents of the sheet are asked not to intercept its touches, so drags inside it reach
        // the sheet.
        bottomSheet.requestDisallowInterceptTouchEvent(true)
    }
}
