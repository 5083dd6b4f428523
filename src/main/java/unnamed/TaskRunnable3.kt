package unnamed

import com.dorvetor.filemanager.screen.splash.SplashActivity

/**
 * target is a SplashActivity; a mismatch fails the cast.
 */
class TaskRunnable3(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {

    override fun run() {
        // kind selects which task this runnable performs
        when (kind) {
            else -> {
                val activity = target as SplashActivity
                activity.gotoMainScreen()
            }
        }
    }
}
