/*
 * Hooks up and starts the cleaning animation on the CleanActivity view. It sets a failure
 * listener, attaches a CleanAnimationListener that carries the enabled flag, and only then plays,
 * so both listeners are in place before playback starts. Each step looks up the binding again and
 * is skipped when the binding or view is null.
 */
package unnamed

import com.dorvetor.filemanager.screen.clean.CleanActivity

class AnimationStartRunnable(private val activity: CleanActivity, private val enabled: Boolean) : Runnable {
    override fun run() {
        val failureTarget = (activity.contentBinding as CleanBinding?)?.cleaningView?.cleaningGif
        failureTarget?.setFailureListener(AnimationFailureListener)
        val listenerTarget = (activity.contentBinding as CleanBinding?)?.cleaningView?.cleaningGif
        if (listenerTarget != null) {
            val listener = CleanAnimationListener(enabled, activity)
            listenerTarget.addAnimatorListener(listener)
        }
        (activity.contentBinding as CleanBinding?)?.cleaningView?.cleaningGif?.playAnimation()
    }
}
