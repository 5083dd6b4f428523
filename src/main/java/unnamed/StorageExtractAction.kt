/*
 * Starts an archive extraction on a StorageFragment and turns the extractor's callbacks into calls
 * to a caller-supplied progress handler and into UI updates. The handler receives a done flag, the
 * extracted count, the total count and the current path. The listener's hasError flag is set in
 * onError and read later in onFinish to choose the snackbar message, so that message depends on
 * onError having run before onFinish.
 */
package unnamed

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.UtilsApps

/**
 * Runs [StorageFragment.extractArchive] and reports its progress through a listener.
 */
internal object StorageExtractAction {

    suspend fun execute(
        fragment: StorageFragment,
        fromPath: String,
        toPath: String,
        progressHandler: (Boolean, Int, Int, String) -> Unit
    ) {
        fragment.startArchiveTask(
            fromPath,
            toPath,
            ExtractProgressListener(fragment, progressHandler)
        )
    }

    private class ExtractProgressListener(
        private val fragment: StorageFragment,
        private val progressHandler: (Boolean, Int, Int, String) -> Unit
    ) : ArchiveExtractor.ExtractListener {

        private var hasError = false

        override fun onProgress(extracted: Int, total: Int, path: String) {
            // The done flag is true exactly when extracted equals total, for example 5 of 5, and
            // also 0 of 0.
            progressHandler(extracted == total, extracted, total, path)
            if (extracted == total) UtilsApps.launchMain {
                // Runs once every entry has been extracted.
                with(fragment) {
                    // Called on the main thread through launchMain once the last entry is
                    // reported.
                    navigateTo(null)
                }
            }
        }

        override fun onFinish() {
            // The success or error snackbar is chosen by hasError. fileTask is cleared afterwards
            // so the fragment no longer holds the finished task.
            FileHelpers.enqueueWork {
                // Show a snackbar with the appropriate success/error
                // message depending on whether the extract was successful.
                if (!hasError) {
                    fragment.contentBinding?.root?.let { root ->
                        SnackbarBuilder(root)
                            .apply { message = fragment.getString(R.string.extract_success) }
                            .show()
                    }
                } else {
                    fragment.contentBinding?.root?.let { root ->
                        SnackbarBuilder(root)
                            .apply { message = fragment.getString(R.string.extract_error) }
                            .show()
                    }
                }

                // Clear the file task set in the fragment.
                fragment.fileTask = null
            }
        }

        override fun onError() {
            hasError = true
            // Reports done with zero counts and an empty path so the handler can close its
            // progress UI.
            progressHandler(true, 0, 0, "")
            fragment.contentBinding?.root?.let { root ->
                SnackbarBuilder(root)
                    .apply { message = fragment.getString(R.string.extract_error) }
                    .show()
            }
        }
    }
}
