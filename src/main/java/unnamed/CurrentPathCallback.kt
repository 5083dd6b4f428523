/*
 * Forwards each type and current path to onResult with false as its first argument, then logs the
 * path under the devlog tag.
 */
package unnamed

import android.util.Log

class CurrentPathCallback( // onResult — колбэк, получающий текущий путь
    private val onResult: (Boolean, Int, String) -> Unit,
) : Function2<Int, String, Unit> {
    override fun invoke(type: Int, currentPath: String) {
        val currentPath2 = currentPath
        onResult(false, type, currentPath2)
        Log.e("devlog", "Current Path: $currentPath2")
    }
}
