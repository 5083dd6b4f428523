/*
 * Receives archive extraction events for the search screen. Progress goes to the caller's
 * callback, and reaching the end opens storage at the output path. A snackbar shows the final
 * result, and hasError, set by onError, decides which message onFinish shows.
 */
package unnamed

import android.os.Looper
import android.os.Handler
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.UtilsApps

class ExtractCallback(
    private val fragment: SearchFragment,
    private val callback: (Boolean, Int, Int, String) -> Unit,
    private val outputPath: String
) : ArchiveExtractor.ExtractListener {

    var hasError: Boolean = false

    override fun onFinish() {
        // The work is posted to the main looper. fileTask is set to null even when binding is gone
        // and no snackbar is shown.
        Handler(Looper.getMainLooper()).post {
            val root = fragment.binding?.root
            if (root != null) {
                val snackBar = SnackbarBuilder(root)
                snackBar.message = if (!hasError) {
                    fragment.getString(R.string.extract_success)
                } else {
                    fragment.getString(R.string.extract_error)
                }
                snackBar.show()
            }
            fragment.fileTask = null
        }
    }

    override fun onError() {
        hasError = true
        // Reports done with zero counts and an empty path.
        callback(true, 0, 0, "")
        val root = fragment.binding?.root
        if (root != null) {
            val snackBar = SnackbarBuilder(root)
            snackBar.message = fragment.getString(R.string.extract_error)
            snackBar.show()
        }
    }

    override fun onProgress(current: Int, max: Int, path: String) {
        // Done when current equals max, for example 5 of 5. Only then is OpenStorageAction5
        // launched through UtilsApps.launchMain.
        val isDone = current == max
        callback(isDone, current, max, path)
        if (isDone) {
            UtilsApps.launchMain(OpenStorageAction5(fragment, outputPath))
        }
    }
}
