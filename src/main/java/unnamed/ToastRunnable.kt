/*
 * Runnable that calls showToast with the stored context, message and duration, so a toast can be
 * posted for later execution.
 */
package unnamed

import android.content.Context

class ToastRunnable(
    val context: Context,
    val message: String,
    val duration: Int
) : Runnable {
    override fun run() {
        showToast(context, message, duration)
    }
}
