/*
 * Runs one of two tasks chosen by type. Type 4 loads files into a media view model, and any other
 * type scrolls a storage fragment's path bar to one end.
 */
package unnamed

import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.FilesUtils

class TaskRunnable6(
    private val target: Any,
    private val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            4 -> {
                val viewModel = target as MediaListViewModel2
                val app = MainApplication.instance ?: return
                val ctx = app.applicationContext ?: return
                // Hidden entries are filtered out by the view model, and the result is published
                // with postValue, which is allowed off the main thread. Without an application
                // instance or context, nothing is posted.
                val apkDocList = FilesUtils.getAllFile(ctx, true, true, true, false)
                val filtered = viewModel.excludeHidden(apkDocList)
                viewModel.apkItemsData.postValue(filtered)
            }
            else -> {
                val storageFragment = target as StorageFragment
                val binding = storageFragment.contentBinding as StorageBinding?
                binding?.pathScroll?.fullScroll(66)
            }
        }
    }
}
