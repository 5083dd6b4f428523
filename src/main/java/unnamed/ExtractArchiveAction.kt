/*
 * Starts an archive extraction through the hidden-files fragment and turns the extractor's
 * listener events into calls on a four-argument progress callback and into snackbars. invoke only
 * passes the two paths and a fresh ExtractArchiveCallback to startArchiveTask. The extractor then
 * drives onProgress for each step, onError on failure and onFinish at the end. The cancelled flag
 * links onError to onFinish, so the final message reflects an earlier error.
 */
package unnamed

import android.os.Bundle
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.hide.HideActivity
import com.dorvetor.filemanager.screen.storage.StorageActivity
import com.dorvetor.filemanager.utils.UtilsApps

/**
 * Extracts [archivePath] into [destinationPath] through the fragment and
 * forwards progress to [callback].
 */
class ExtractArchiveAction(
    private val fragment: HiddenFilesFragment,
    private val archivePath: String,
    private val destinationPath: String,
    private val callback: (finished: Boolean, index: Int, total: Int, path: String) -> Unit
) : suspend () -> Unit {

    override suspend fun invoke() {
        fragment.startArchiveTask(
            archivePath,
            destinationPath,
            ExtractArchiveCallback(fragment, callback, destinationPath)
        )
    }

    class ExtractArchiveCallback(
        private val fragment: HiddenFilesFragment,
        private val callback: (finished: Boolean, index: Int, total: Int, path: String) -> Unit,
        private val destinationPath: String
    ) : ArchiveExtractor.ExtractListener {

        /**
         * Set only by onError and read in onFinish to choose between the success and error
         * messages.
         */
        var cancelled = false

        override fun onError() {
            cancelled = true
            // Reports finished=true with zero counters and an empty path, so the caller can close
            // its progress state even though nothing completed.
            callback(true, 0, 0, "")
            fragment.binding?.root?.let {
                SnackbarBuilder(it).apply {
                    message = fragment.getString(R.string.extract_error)
                }.show()
            }
        }

        override fun onProgress(index: Int, total: Int, path: String) {
            // Completion is detected from the counters: index 5 of total 5 gives done=true, while
            // index 4 of 5 gives false.
            val done = (index == total)
            callback(done, index, total, path)

            if (done) {
                // After the last step, if the host is a HideActivity, this opens StorageActivity
                // on the parent folder of the destination and passes the storage title as the
                // screen name.
                UtilsApps.launchMain {
                    val activity = fragment.activity
                    if (activity is HideActivity) {
                        val parentDir = PathUtils.getParentPath(destinationPath)
                        val args = Bundle().apply {
                            putString("key_storage_folder", parentDir)
                            putString(
                                "key_name_storage_screen",
                                fragment.getString(R.string.storage)
                            )
                        }
                        ActivityLauncher.launchActivity(
                            context = activity,
                            activity = StorageActivity(),
                            extras = args
                        )
                    }
                }
            }
        }

        override fun onFinish() {
            FileHelpers.enqueueWork {
                if (!cancelled) {
                    fragment.binding?.root?.let {
                        SnackbarBuilder(it).apply {
                            message = fragment.getString(R.string.extract_success)
                        }.show()
                    }
                } else {
                    fragment.binding?.root?.let {
                        SnackbarBuilder(it).apply {
                            message = fragment.getString(R.string.extract_error)
                        }.show()
                    }
                }
                // Clears the fragment's task reference after the message is shown, in both
                // outcomes.
                fragment.fileTask = null
            }
        }
    }
}
