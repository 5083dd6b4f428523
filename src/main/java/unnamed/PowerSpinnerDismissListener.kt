/*
 * Forwards the popup window's dismiss event to the spinner's own dismiss listener, doing nothing
 * when none is set.
 */
package unnamed

import android.widget.PopupWindow
import com.skydoves.powerspinner.PowerSpinnerView

/** A PowerSpinnerDismissListener for handling SpinnerView's onDismissListener. */
class PowerSpinnerDismissListener(val spinner: PowerSpinnerView) :
    PopupWindow.OnDismissListener {
  override fun onDismiss() {
    spinner.onSpinnerDismissListener?.onDismiss()
  }
}
