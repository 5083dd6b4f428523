package unnamed

import android.util.Log
import com.airbnb.lottie.LottieListener

/**
 * Failure listener of the cleaning animation: a broken animation file is logged instead of
 * crashing the screen, which then simply shows no animation.
 */
object AnimationFailureListener : LottieListener<Throwable> {
    override fun onResult(result: Throwable?) {
        Log.e("CleanAnimation", "Animation failed to load", result)
    }
}
