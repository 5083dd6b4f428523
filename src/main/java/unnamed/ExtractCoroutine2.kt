/*
 * A suspendable task that starts an archive extraction on the fragment and sends its events back
 * to the caller and the screen. Each progress event goes to the caller's callback, and the last
 * one opens StorageActivity on the destination folder. onError sets a cancelled flag that onFinish
 * later reads to pick the success or error snackbar, and onFinish then clears the fragment's
 * fileTask.
 */
package unnamed

import android.os.Bundle
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.analysis.AnalysisActivity
import com.dorvetor.filemanager.screen.storage.StorageActivity
import com.dorvetor.filemanager.utils.UtilsApps

class ExtractCoroutine2(
    private val owner: LargeFilesFragment,
    private val sourcePath: String,
    private val destPath: String,
    private val callback: (Boolean, Int, Int, String) -> Unit
) : suspend () -> Unit {
    override suspend fun invoke() {
        owner.startArchiveTask(
            sourcePath,
            destPath,
            ExtractCallback(owner, callback, destPath)
        )
    }

    class ExtractCallback(
        private val owner: LargeFilesFragment,
        private val callback: (Boolean, Int, Int, String) -> Unit,
        private val destPath: String
    ) : ArchiveExtractor.ExtractListener {
        /**
         * Only onError sets this flag, and only the queued work in onFinish reads it.
         */
        var cancelled = false
        override fun onProgress(extracted: Int, total: Int, path: String) {
            // Finish is judged by the counts alone. For example, 12 of 12 gives true, and 0 of 0
            // also counts as finished.
            val isFinish = extracted == total
            callback(isFinish, extracted, total, path)

            if (isFinish) {
                // Open the destination folder once every entry is extracted
                UtilsApps.launchMain {
                    // If the fragment is not attached to an AnalysisActivity, the folder is not
                    // opened.
                    val activity = owner.activity as? AnalysisActivity
                    activity?.openActivity(
                        StorageActivity(),
                        Bundle().apply {
                            putString("key_storage_folder", destPath)
                            putString("key_name_storage_screen", owner.getString(R.string.storage))
                        }
                    )
                }
            }
        }

        override fun onError() {
            cancelled = true
            // Reports the task as finished, with zero counts and an empty path.
            callback(true, 0, 0, "")
            owner.binding?.container?.let {
                SnackbarBuilder(it).apply {
                    message = owner.getString(R.string.extract_error)
                    show()
                }
            }
        }

        override fun onFinish() {
            FileHelpers.enqueueWork {
                if (!cancelled) {
                    owner.binding?.container?.let {
                        SnackbarBuilder(it).apply {
                            message = owner.getString(R.string.extract_success)
                            show()
                        }
                    }
                } else {
                    owner.binding?.container?.let {
                        SnackbarBuilder(it).apply {
                            message = owner.getString(R.string.extract_error)
                            show()
                        }
                    }
                }
                // The task is cleared after both the success and the error message.
                owner.fileTask = null
            }
        }
    }
}
