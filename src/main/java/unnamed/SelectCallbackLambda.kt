/*
 * Logs every call. Only when canSelectMore is true does it pass the flag, count and path to
 * onSelected and then run onDone; both skip flags are ignored.
 */
package unnamed

import android.util.Log

internal class SelectCallbackLambda(
    private val onSelected: (Boolean, Int, String) -> Unit,
    private val onDone: () -> Unit,
) : Function5<Boolean, Int, String, Boolean, Boolean, Unit> {
    override fun invoke(canSelectMore: Boolean, count: Int, path: String, skipMessage: Boolean, skipDelete: Boolean) {
        Log.e("devlog", "Callback - $count - $path")
        if (canSelectMore) {
            onSelected(canSelectMore, count, path)
            onDone()
        }
    }
}
