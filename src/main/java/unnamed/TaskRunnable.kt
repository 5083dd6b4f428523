/*
 * Runs one deferred action chosen by taskId: a delete-success snackbar, scrolling the app pager to
 * its first page, posting APK junk, refreshing hidden files or refreshing storage. The target must
 * have the type its id casts to, or the cast throws; any other id does nothing.
 */
package unnamed

import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.app.AppActivity
import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.FilesUtils

class TaskRunnable(
    private val target: Any,
    private val taskId: Int
) : Runnable {

    override fun run() {
        when (taskId) {
            1 -> {
                val fragment = target as DubFilesFragment
                val root = (fragment.contentBinding as DuplicateFilesBinding?)?.root
                val snackbar = SnackbarBuilder(root!!)
                snackbar.message = fragment.getString(R.string.delete_success)
                snackbar.show()
            }
            2 -> {
                val activity = target as AppActivity
                (activity.binding as ActivityAppBinding?)?.viewPager?.setCurrentItem(0, true)
            }
            3 -> {
                val viewModel = target as JunkCleanViewModel
                MainApplication.instance?.applicationContext?.let {
                    // postValue hands the value to observers on the main thread, so this case can
                    // run off the UI thread; it is skipped when no application context exists.
                    viewModel.mutableOtherJunk.postValue(FilesUtils.getApkClean(it))
                }
            }
            4 -> (target as HiddenFilesFragment).mViewmodel.refresh()
            5 -> {
                val fragment = target as StorageFragment
                // Refresh runs only while the fragment's view binding exists.
                if ((fragment.contentBinding as StorageBinding?) != null) {
                    fragment.onRefresh()
                }
            }
        }
    }
}
