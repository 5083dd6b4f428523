package unnamed

import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.DividerItemDecoration
import com.dorvetor.filemanager.screen.splash.SplashActivity
import com.skydoves.powerspinner.PowerSpinnerView

/**
 * target must match type: a SplashActivity for 0, a PowerSpinnerView otherwise. A mismatch throws
 * ClassCastException.
 */
class DeferredViewSetup(private val target: Any, private val type: Int) : Runnable {

    // Type 0 continues the splash flow; any other type configures the spinner popup
    override fun run() {
        when (type) {
            0 -> {
                (target as SplashActivity).continueSplash()
            }
            else -> {
                val spinner = target as PowerSpinnerView
                val popupWindow: PopupWindow = spinner.spinnerWindow
                // The popup defaults to the spinner's current width. This reads zero if the
                // spinner has not been measured yet.
                popupWindow.width = spinner.width
                popupWindow.isOutsideTouchable = true
                popupWindow.setOnDismissListener(SpinnerDismissListener(spinner))
                popupWindow.setTouchInterceptor(SpinnerTouchInterceptor(spinner))
                popupWindow.elevation = spinner.spinnerPopupElevation.toFloat()
                val body: FrameLayout = spinner.binding.body
                // Without a dedicated popup background, the body reuses the spinner's own
                // background.
                if (spinner.spinnerPopupBackground == null) {
                    body.background = spinner.background
                } else {
                    body.background = spinner.spinnerPopupBackground
                }
                body.setPadding(body.paddingLeft, body.paddingTop, body.paddingRight, body.paddingBottom)
                if (spinner.showDivider) {
                    val decoration = DividerItemDecoration(body.context, DividerItemDecoration.VERTICAL)
                    val drawable = GradientDrawable()
                    drawable.shape = GradientDrawable.RECTANGLE
                    // The divider is dividerSize tall and as wide as the body at this moment.
                    drawable.setSize(body.width, spinner.dividerSize)
                    drawable.setColor(spinner.dividerColor)
                    decoration.setDrawable(drawable)
                    spinner.getSpinnerRecyclerView().addItemDecoration(decoration)
                }
                // Int.MIN_VALUE marks an unset popup dimension
                val popupWidth = spinner.spinnerPopupWidth
                // This explicit width overrides the spinner-width default set above, so it must
                // run after that default.
                if (popupWidth != Int.MIN_VALUE) {
                    spinner.spinnerWindow.width = popupWidth
                }
                val popupHeight = spinner.spinnerPopupHeight
                if (popupHeight != Int.MIN_VALUE) {
                    spinner.spinnerWindow.height = popupHeight
                }
            }
        }
    }
}
