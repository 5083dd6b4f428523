package unnamed

import com.dorvetor.filemanager.screen.splash.SplashActivity

/**
 * With kind 0, target must be a CountdownLatch. Any other kind treats target as a SplashActivity,
 * and a mismatch fails the cast.
 */
class TaskRunnable3(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {

    override fun run() {
        // kind selects which task this runnable performs
        when (kind) {
            0 -> {
                val latch = target as CountdownLatch
                synchronized(latch.lock) {
                    // A closed latch ignores any further count.
                    if (!latch.closed) {
                        latch.count -= 1L
                        val remaining = latch.count
                        if (remaining <= 0L) {
                            // Exactly zero releases once. Going below zero records an
                            // IllegalStateException instead. Example: count 1 reaches 0 and
                            // releases; a second run gives -1 and sets failure.
                            if (remaining < 0L) {
                                val e = IllegalStateException()
                                // JVM monitors are reentrant, so locking latch.lock again here
                                // cannot deadlock.
                                synchronized(latch.lock) {
                                    latch.failure = e
                                }
                            } else {
                                latch.release()
                            }
                        }
                    }
                }
            }
            else -> {
                val activity = target as SplashActivity
                activity.gotoMainScreen()
            }
        }
    }
}
