/*
 * Runnable whose action picks the work: 0 hides a ContentLoadingProgressBar, and any other value
 * reloads the files under a StorageViewModel's dataSafePath and sorts them again.
 */
package unnamed

import android.view.View
import androidx.core.widget.ContentLoadingProgressBar
import com.dorvetor.filemanager.utils.P7zipUtils

class TaskRunnable4(val target: Any, val action: Int) : Runnable {
  override fun run() {
    when (action) {
      0 -> {
        (target as ContentLoadingProgressBar).apply { visibility = View.GONE }
      }
      else -> {
        (target as StorageViewModel).apply {
          val list = P7zipUtils.getAllFilesFromPath(
            dataSafePath,
            app?.managerModel?.hideFileShow != false, true
          )
          // The old entries are cleared before sortList receives the new list.
          filesLiveData.value?.clear()
          sortList(list)
        }
      }
    }
  }
}
