package unnamed

import com.dorvetor.filemanager.screen.clean.CleanActivity

class AnimationStartRunnable(private val activity: CleanActivity, private val enabled: Boolean) : Runnable {
    override fun run() {
        val failureTarget = activity.viewBinding?.layoutLoading?.lottieAnimation
        // The failure listener is attached before playback starts, so a load failure goes to
        // AnimationFailureListener.
        failureTarget?.setFailureListener(AnimationFailureListener)
        val listenerTarget = activity.viewBinding?.layoutLoading?.lottieAnimation
        if (listenerTarget != null) {
            // CleanAnimationListener gets the enabled flag. Every step is skipped while the
            // binding or animation view is null.
            val listener = CleanAnimationListener(enabled, activity)
            // x, v and u are shrunk Lottie members holding the animator's listener set
            listenerTarget.x.v.u.add(listener)
        }
        activity.viewBinding?.layoutLoading?.lottieAnimation?.f()
    }
}
