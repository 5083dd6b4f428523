/*
 * Starts archive extraction from an AnalysisFragment and relays the listener's events to the
 * caller's callback as (complete, current, total, path). onError sets a flag that onFinish later
 * reads to pick the success or error snackbar, so the error text only shows if onError ran before
 * onFinish. When progress reaches its total, the analysis data is reloaded and a StorageActivity
 * is opened on the parent folder of the storage path.
 */
package unnamed

import android.os.Bundle
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.analysis.AnalysisActivity
import com.dorvetor.filemanager.screen.storage.StorageActivity
import com.dorvetor.filemanager.utils.UtilsApps

object ExtractApkCoroutine {

    suspend fun extractApk(
        fragment: AnalysisFragment,
        filePath: String,
        storagePath: String,
        callback: (Boolean, Int, Int, String) -> Unit
    ) {
        fragment.startArchiveTask(filePath, storagePath, ExtractApkCallback(fragment, callback, storagePath))
    }
    
    class ExtractApkCallback(
        private val fragment: AnalysisFragment,
        private val callback: (Boolean, Int, Int, String) -> Unit,
        private val storagePath: String
    ) : ArchiveExtractor.ExtractListener {
        private var hasError = false

        override fun onFinish() {
            FileHelpers.enqueueWork {
                if (!hasError) {
                    fragment.binding?.root?.let { root ->
                        val snackbar = SnackbarBuilder(root)
                        snackbar.message = fragment.getString(R.string.extract_success)
                        snackbar.show()
                    }
                } else {
                    fragment.binding?.root?.let { root ->
                        val snackbar = SnackbarBuilder(root)
                        snackbar.message = fragment.getString(R.string.extract_error)
                        snackbar.show()
                    }
                }
                // Cleared in both branches, so the fragment stops holding the finished task
                // whatever the outcome.
                fragment.fileTask = null
            }
        }

        override fun onError() {
            hasError = true
            // An error is reported to the caller as complete, with zero counts and an empty path.
            callback(true, 0, 0, "")
            fragment.binding?.root?.let { root ->
                val snackbar = SnackbarBuilder(root)
                snackbar.message = fragment.getString(R.string.extract_error)
                snackbar.show()
            }
        }

        override fun onProgress(current: Int, total: Int, path: String) {
            // Completion means exact equality. For example, 10 of 10 is done and 9 of 10 only
            // reports progress; 0 of 0 also counts as done.
            val isComplete = current == total
            callback(isComplete, current, total, path)
            
            if (isComplete) {
                UtilsApps.launchMain {
                    val analysisActivity = fragment.activity as? AnalysisActivity
                    analysisActivity?.reloadAnalysisData()
                    // This reads the same activity a second time. The StorageActivity is only
                    // opened when the fragment is attached to an AnalysisActivity.
                    val activity = fragment.activity as? AnalysisActivity
                    activity?.let {
                        val storageActivity = StorageActivity()
                        val bundle = Bundle()
                        bundle.putString("key_storage_folder", PathUtils.getParentPath(storagePath))
                        bundle.putString("key_name_storage_screen", fragment.getString(R.string.storage))
                        ActivityLauncher.launchActivity(it, storageActivity, bundle)
                    }
                }
            }
        }
    }
}
