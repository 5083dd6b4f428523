/*
 * Forwards each selected index and path to the wrapped callback with false as its first argument,
 * then logs the path.
 */
package unnamed

import android.util.Log

class CurrentPathLogger(private val callback: (Boolean, Int, String) -> Unit) : (Int, String) -> Unit {

    override fun invoke(selectedItemIndex: Int, path: String) {
        callback(false, selectedItemIndex, path)
        Log.e("devtag", "Current Path: $path")
    }
}
