/*
 * Adapts a five-argument result to a three-argument callback. On success it forwards success, type
 * and path, then queues OperationDoneAction on the main thread with the keepPath and showToast
 * flags.
 */
package unnamed

import android.util.Log
import com.dorvetor.filemanager.utils.UtilsApps

// Callback receiving (success, type, path)
typealias OperationCallback = (Boolean, Int, String) -> Unit

class ResultCallbackLambda2(
    private val callback: OperationCallback,

    private val sheet: CopyBottomSheet
) : (Boolean, Int, String, Boolean, Boolean) -> Unit {

    override fun invoke(success: Boolean, type: Int, path: String, keepPath: Boolean, showToast: Boolean) {
        Log.e("devtag1609", "Callback - $type - $path")

        // On failure nothing is forwarded and nothing is scheduled.
        if (success) {
            callback(success, type, path)

            // Continue on the main thread
            UtilsApps.launchMain(OperationDoneAction(sheet, keepPath, showToast))
        }
    }
}
