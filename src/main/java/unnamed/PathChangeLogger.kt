/*
 * Forwards a path change to onPathChanged with false as the first argument, then logs the path.
 */
package unnamed

import android.util.Log

internal class PathChangeLogger(
    private val onPathChanged: (Boolean, Int, String) -> Unit,
) : Function2<Int, String, Unit> {
    override fun invoke(index: Int, path: String) {
        onPathChanged(false, index, path)
        Log.e("devlog", "Current Path: $path")
    }
}
