/*
 * Adapts a five-argument callback to a three-argument one. It logs every call and drops the two
 * trailing flags. Only when the first argument is true does it forward the rest to zipCallback and
 * then run onCallback.
 */
package unnamed

import android.util.Log

class CallbackLogAction(
    private val zipCallback: (Boolean, Int, String) -> Unit,
    private val onCallback: () -> Unit
) : (Boolean, Int, String, Boolean, Boolean) -> Unit {
        override fun invoke(
            boolean: Boolean,
            index: Int,
            path: String,
            firstFlag: Boolean,
            secondFlag: Boolean
        ) {
            Log.e("devuser01", "Callback - $index - $path")
            if (boolean){
                zipCallback.invoke(boolean, index, path)
                onCallback()
            }
        }
    }
