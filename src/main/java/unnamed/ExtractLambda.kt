/*
 * Runs an archive extraction for RecentFilesFragment as a suspend function and reports how it
 * went. invoke starts the fragment's archive task with an ExtractCallback. That callback forwards
 * progress to the caller, opens StorageActivity at the destination's parent folder once progress
 * reaches the total, and shows a snackbar when the task finishes. The cancelled flag set by
 * onError decides whether onFinish shows the success or the error message, so an error must be
 * reported before finish for the message to match.
 */
package unnamed

import android.os.Bundle
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.screen.storage.StorageActivity
import com.dorvetor.filemanager.utils.UtilsApps

class ExtractLambda(val fragment: RecentFilesFragment, val sourcePath: String, val destPath: String, val progressCallback: (Boolean, Int, Int, String) -> Unit) : suspend () -> Unit {
  override suspend fun invoke() {
    fragment.startArchiveTask(sourcePath, destPath, ExtractCallback(fragment, progressCallback, destPath))
  }

  class ExtractCallback(val fragment: RecentFilesFragment, val progressCallback: (Boolean, Int, Int, String) -> Unit, val destPath: String) : ArchiveExtractor.ExtractListener {
    /**
     * Set only by onError and read by onFinish.
     */
    var cancelled = false

    override fun onFinish() {
      FileHelpers.enqueueWork {
        if (!cancelled) {
          fragment.contentBinding?.root?.also {
            SnackbarBuilder(it).apply { message = fragment.getString(R.string.extract_success) }.show()
          }
        } else {
          fragment.contentBinding?.root?.also {
            SnackbarBuilder(it).apply { message = fragment.getString(R.string.extract_error) }.show()
          }
        }
        // Clears the fragment's task reference inside the same queued work, after the snackbar is
        // shown.
        fragment.fileTask = null
      }
    }

    override fun onError() {
      cancelled = true
      // Signals done with zero counts and an empty path, so the caller can end its progress
      // display.
      progressCallback.invoke(true, 0, 0, "")
      fragment.contentBinding?.root?.also {
        SnackbarBuilder(it).apply { message = fragment.getString(R.string.extract_error) }.show()
      }
    }

    override fun onProgress(current: Int, total: Int, path: String) {
      // Done when the counts match, e.g. 5 of 5; 0 of 0 also counts as done.
      val done = (current == total)
      progressCallback.invoke(done, current, total, path)
      if (done) {
        UtilsApps.launchMain {
          (fragment.activity as? MainActivity)?.also {
            ActivityLauncher.launchActivity(it, StorageActivity(), Bundle().apply {
              // Opens the folder that contains destPath, not destPath itself.
              putString("key_storage_folder", PathUtils.getParentPath(destPath))
              putString("key_name_storage_screen", fragment.getString(R.string.storage))
            })
          }
        }
      }
    }
  }
}
