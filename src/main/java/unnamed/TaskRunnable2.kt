/*
 * Whatever type holds, treats target as a SplashActivity and moves it on to the main screen.
 */
package unnamed

import com.dorvetor.filemanager.screen.splash.SplashActivity

class TaskRunnable2(private val target: Any, private val type: Int) : Runnable {

	override fun run() {
        when (type) {
            else -> {
                val activity = target as SplashActivity
                activity.gotoMainScreen()
            }
        }
	}
}
