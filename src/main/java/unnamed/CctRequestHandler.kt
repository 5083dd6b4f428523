/*
 * Handles an activity result for a SafeFolderFragment by logging the result code; only RESULT_OK
 * makes the fragment leave select mode, and any other code leaves it unchanged.
 */
package unnamed

import android.app.Activity
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class CctRequestHandler(val target: Any) : ActivityResultCallback<Any?> {
    override fun onActivityResult(o: Any?) {
        with(target as SafeFolderFragment) {
            val result = o as ActivityResult
            Log.e("dev_log", "result.resultCode = ${result.resultCode} - Activity.RESULT_OK: ${Activity.RESULT_OK}")
            if (result.resultCode == Activity.RESULT_OK) {
                exitSelectMode()
            }
        }
    }
}
