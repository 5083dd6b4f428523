package unnamed

import com.dorvetor.filemanager.screen.splash.SplashActivity

/**
 * target must match type: a SplashActivity for 0, a PowerSpinnerView otherwise. A mismatch throws
 * ClassCastException.
 */
class DeferredViewSetup(private val target: Any, private val type: Int) : Runnable {

    // Type 0 continues the splash flow; any other type configures the spinner popup
    override fun run() {
        when (type) {
            0 -> {
                (target as SplashActivity).gotoMainScreen()
            }
        }
    }
}
