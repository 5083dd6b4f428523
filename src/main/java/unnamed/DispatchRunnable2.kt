/*
 * Runnable whose kind picks the target's type and task: 2 updates a DubFilesFragment after
 * loading, 3 posts empty folders into a JunkCleanViewModel, and any other kind has a
 * SearchFragment's MainActivity cancel its tasks.
 */
package unnamed

import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.utils.FilesUtils

class DispatchRunnable2(private val target: Any, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            2 -> (target as DubFilesFragment).run {
                // A null adapter or item list counts as zero items, so the container is hidden;
                // the loading view is hidden in both cases.
                if (dubAdapter?.items?.size ?: 0 > 0) {
                    setLoadingVisible(false)
                    (contentBinding as FragmentDuplicateFilesBinding?)?.container?.show()
                } else {
                    setLoadingVisible(false)
                    (contentBinding as FragmentDuplicateFilesBinding?)?.container?.hide()
                }
            }
            3 -> (target as JunkCleanViewModel).run {
                val mainApp = MainApplication.instance
                // Nothing is posted when the application instance or its context is null.
                mainApp?.applicationContext?.let {
                    mutableAdJunk.postValue(FilesUtils.getEmptyFolder(it))
                }
            }
            else -> (target as SearchFragment).run {
                if ((contentBinding as FragmentSearchBinding?) != null) {
                    (activity as? MainActivity)?.cancelTasks()
                }
            }
        }
    }
}
