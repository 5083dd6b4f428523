/*
 * Starts an archive extraction through the home fragment and passes its progress to a callback
 * supplied by the caller. invoke hands archivePath and outputPath to startArchiveTask together
 * with a new ExtractCallback. That callback relays each progress step as (isEnd, count, size,
 * path) and opens the storage screen when the last item arrives. It also shows a snackbar on error
 * or finish and clears the fragment's fileTask once the finish work runs.
 */
package unnamed

import android.os.Bundle
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.storage.StorageActivity
import com.dorvetor.filemanager.utils.UtilsApps

class ExtractFileCoroutine2(
    private val fragment: HomeFragment,
    private val archivePath: String,
    private val outputPath: String,
    private val callback: (Boolean, Int, Int, String) -> Unit,
) : suspend () -> Unit {
    override suspend fun invoke() {
        fragment.startArchiveTask(
            archivePath,
            outputPath,
            ExtractCallback(fragment, callback, outputPath)
        )
    }

    private class ExtractCallback(
        private val fragment: HomeFragment,
        private val callback: (Boolean, Int, Int, String) -> Unit,
        private val outputPath: String,
    ) : ArchiveExtractor.ExtractListener {
        /**
         * Only onError sets this flag and onFinish reads it, so a finish after an error shows the
         * error snackbar instead of the success one.
         */
        private var cancelled = false
        override fun onFinish() {
            FileHelpers.enqueueWork {
                if (!cancelled) {
                    fragment.binding?.root?.let { view ->
                        SnackbarBuilder(view).apply {
                            message = fragment.getString(R.string.extract_success)
                            show()
                        }
                    }
                } else {
                    fragment.binding?.root?.let { view ->
                        SnackbarBuilder(view).apply {
                            message = fragment.getString(R.string.extract_error)
                            show()
                        }
                    }
                }
                // This runs in both outcomes and drops the fragment's reference to the finished
                // task.
                fragment.fileTask = null
            }
        }

        override fun onError() {
            cancelled = true
            // Reports the end with zeros and an empty path, so the caller sees the task end with
            // no progress data.
            callback.invoke(true, 0, 0, "")
            fragment.binding?.root?.let { view ->
                SnackbarBuilder(view).apply {
                    message = fragment.getString(R.string.extract_error)
                    show()
                }
            }
        }

        override fun onProgress(
            count: Int,
            size: Int,
            path: String,
        ) {
            // The end is reached when count equals size. For example, 5 of 5 gives isEnd true and
            // opens the storage screen, and 0 of 0 also counts as the end.
            val isEnd = count == size
            callback.invoke(isEnd, count, size, path)
            if (isEnd) {
                UtilsApps.launchMain {
                    // The storage screen receives PathUtils.getParentPath(outputPath) as its
                    // folder and the storage string as its screen name.
                    fragment.startActivityWithBundle(StorageActivity(), Bundle().apply {
                        putString(
                            "key_storage_folder",
                            PathUtils.getParentPath(outputPath)
                        )
                        putString(
                            "key_name_storage_screen",
                            fragment.getString(R.string.storage)
                        )
                    })
                }
            }
        }
    }
}
