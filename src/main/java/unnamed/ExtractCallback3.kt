/*
 * Relays archive extraction events to the owner SafeFolderFragment. Progress goes to callback, and
 * the outcome is shown as a snackbar. onError sets cancelled, and onFinish reads it to pick the
 * error message instead of the success message.
 */
package unnamed

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.UtilsApps

internal class ExtractCallback3(
    private val owner: SafeFolderFragment,
    private val callback: (Boolean, Int, Int, String) -> Unit,
) : ArchiveExtractor.ExtractListener {
    /**
     * Set only by onError and never cleared.
     */
    private var cancelled = false

    override fun onProgress(current: Int, total: Int, path: String) {
        // For example, current 5 of total 5 counts as the last step, and so does 0 of 0.
        val isLast = current == total
        callback.invoke(isLast, current, total, path)
        // Leaving select mode changes the UI, so it is posted to the main thread.
        if (isLast) UtilsApps.launchMain { owner.exitSelectMode() }
    }

    override fun onFinish() {
        FileHelpers.enqueueWork {
            if (!cancelled) {
                owner.binding?.root?.let {
                    SnackbarBuilder(it).apply {
                        message = owner.getString(R.string.extract_success)
                        show()
                    }
                }

            } else {
                owner.binding?.root?.let {
                    SnackbarBuilder(it).apply {
                        message = owner.getString(R.string.extract_error)
                        show()
                    }
                }
            }
            // Cleared after either message, so the fragment no longer holds the finished task.
            owner.fileTask = null
        }
    }

    override fun onError() {
        cancelled = true
        // Signals finished with zero counts and an empty path.
        callback(true, 0, 0, "")

        owner.binding?.root?.let {
            SnackbarBuilder(it).apply {
                message = owner.getString(R.string.extract_error)
                show()
            }
        }
    }
}
