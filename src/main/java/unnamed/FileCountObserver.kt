package unnamed

import com.dorvetor.filemanager.screen.main.MainActivity

class FileCountObserver(private val activity: MainActivity) : ResultCallback2 {

    override fun onFileCountChanged(value: Any?) {
        val fileCount = value as Int
        // postValue allows calls from any thread. Observers receive the count on the main thread.
        activity.mainFragmentViewModel.sortIndex.postValue(fileCount)
    }
}
