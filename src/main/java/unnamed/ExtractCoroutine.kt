/*
 * Starts an archive extraction from a favourites fragment and turns extractor events into progress
 * updates, navigation and snackbars. extractCoroutine hands source and destination to
 * startArchiveTask with an ExtractCallback4, which forwards each progress step to callback.
 * onError sets failed and reports a finished state with zero counts. onFinish reads failed inside
 * queued work, picks the success or error snackbar, and then clears the fragment's fileTask.
 */
package unnamed

import android.os.Bundle
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.favourite.FavouriteActivity
import com.dorvetor.filemanager.screen.storage.StorageActivity
import com.dorvetor.filemanager.utils.UtilsApps

internal fun FavouriteFilesFragment.extractCoroutine(
    source: String,
    destination: String,
    callback: (Boolean, Int, Int, String) -> Unit,
) {
    startArchiveTask(source, destination, ExtractCallback4(this, callback, destination))
}

internal class ExtractCallback4(
    private val fragment: FavouriteFilesFragment,
    private val callback: (Boolean, Int, Int, String) -> Unit,
    private val destination: String,
) : ArchiveExtractor.ExtractListener {
    // Set once extraction fails so the final message reports an error.
    var failed = false

    override fun onProgress(amount: Int, max: Int, path: String) {
        // Done when amount equals max, e.g. 5 of 5; 0 of 0 also counts as done.
        val done = amount == max
        callback(done, amount, max, path)
        // Navigation runs on the main thread and only while the fragment is hosted by a
        // FavouriteActivity; it opens the storage screen at the destination's parent folder.
        if (done) {
            UtilsApps.launchMain {
                val activity = fragment.activity as? FavouriteActivity
                if (activity != null) {
                    val storageActivity = StorageActivity()
                    val bundle = Bundle()
                    bundle.putString(
                        "key_storage_folder",
                        PathUtils.getParentPath(destination)
                    )
                    bundle.putString(
                        "key_name_storage_screen",
                        fragment.getString(R.string.storage)
                    )
                    ActivityLauncher.launchActivity(activity, storageActivity, bundle)
                }
            }
        }
    }

    override fun onError() {
        failed = true
        callback(true, 0, 0, "")
        (fragment.contentBinding as FavouriteFilesBinding?)?.rootLayout?.let {
            SnackbarBuilder(it).apply {
                message = fragment.getString(R.string.extract_error)
                show()
            }
        }
    }

    override fun onFinish() {
        FileHelpers.enqueueWork {
            if (!failed) {
                (fragment.contentBinding as FavouriteFilesBinding?)?.rootLayout?.let {
                    SnackbarBuilder(it).apply {
                        message = fragment.getString(R.string.extract_success)
                        show()
                    }
                }
            } else {
                (fragment.contentBinding as FavouriteFilesBinding?)?.rootLayout?.let {
                    SnackbarBuilder(it).apply {
                        message = fragment.getString(R.string.extract_error)
                        show()
                    }
                }
            }
            fragment.fileTask = null
        }
    }
}
