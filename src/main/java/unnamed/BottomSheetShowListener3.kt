/*
 * Runs when a bottom sheet dialog is shown: it makes the sheet container transparent, expands the
 * sheet and attaches a state callback that holds both the behavior and the owning sheet. Type 0
 * expects a ChooseStorageSheet and attaches BottomSheetCallback2; any other type expects a
 * PlayListSheet and attaches BottomSheetStateListener2. Apart from those types, the two branches
 * run the same steps.
 */
package unnamed

import android.content.DialogInterface
import android.graphics.Color
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorvetor.filemanager.R

class BottomSheetShowListener3(
    private val target: BottomSheetDialogFragment,
    private val type: Int
) : DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface?) {
        when (type) {
            0 -> {
                val sheet = target as ChooseStorageSheet
                val dialog = di as BottomSheetDialog
                val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                bottomSheet?.setBackgroundColor(Color.TRANSPARENT)
                // The !! throws if the dialog has no design_bottom_sheet view, even though the
                // line above allowed null.
                val behavior = BottomSheetBehavior.from(bottomSheet!!)
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                // Because skipCollapsed is false, a drag down can stop at the collapsed state
                // before the sheet hides.
                behavior.skipCollapsed = false
                val callback = BottomSheetCallback2(behavior, sheet)
                behavior.addBottomSheetCallback(callback)
                // Asks parent views not to intercept touches, so drags inside the sheet stay with
                // the sheet.
                bottomSheet.requestDisallowInterceptTouchEvent(true)
            }
            else -> {
                val dialog = target as PlayListSheet
                val behaviorDialog = di as BottomSheetDialog
                val bottomSheet = behaviorDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                bottomSheet?.setBackgroundColor(Color.TRANSPARENT)
                val behavior = BottomSheetBehavior.from(bottomSheet!!)
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                behavior.skipCollapsed = false
                val stateListener = BottomSheetStateListener2(behavior, dialog)
                behavior.addBottomSheetCallback(stateListener)
                bottomSheet.requestDisallowInterceptTouchEvent(true)
            }
        }
    }
}
