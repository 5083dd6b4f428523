/*
 * Forwards ACTION_OUTSIDE touches to the block held by the spinner's outside-touch listener and
 * reports them handled; every other event returns false so normal touch handling continues.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.skydoves.powerspinner.PowerSpinnerView

class PowerSpinnerTouchListener(
    private val spinner: PowerSpinnerView
) : View.OnTouchListener {

	@SuppressLint("ClickableViewAccessibility")
	override fun onTouch(
		view: View,
		event: MotionEvent
	) : Boolean {
		return if (event.action == MotionEvent.ACTION_OUTSIDE) {
			val listener = spinner.spinnerOutsideTouchListener
			if (listener != null) {
				// The outside-touch listener wraps the block registered on the spinner
				@Suppress("UNCHECKED_CAST")
				val block = (listener as FunctionListenerAdapter).function as (View, MotionEvent) -> Any?
				block(view, event)
			}
			// The outside touch counts as consumed even when no listener is set.
			true
		} else {
			false
		}
	}
}
