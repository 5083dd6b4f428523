/*
 * Loads a folder listing on a single-thread executor, then sorts it by the saved sort mode, moves
 * pinned files to the front, drops hidden files, and posts the result to favourites. The pin,
 * hidden and favourite lists come from the application's manager model. When that model is null,
 * no file counts as pinned or favourite and none is hidden.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.FileInfo
import com.dorvetor.filemanager.model.ScreenMode.ModeListView
import com.dorvetor.filemanager.model.ScreenMode.ModeSort
import com.dorvetor.filemanager.utils.Constant
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class FileListViewModel : BaseViewModel() {
    val favourites: MutableLiveData<ArrayList<FileInfo>> = MutableLiveData()

    var currentPath: String = Constant.SDPath
    internal var executor: ExecutorService = Executors.newSingleThreadExecutor()
    internal val app = MainApplication.instance

    /**
     * Favourites compare their path with filePath, while pins compare filePath with filePath.
     */
    fun isFavourite(itemCheck: FileInfo): Boolean =
        app?.managerModel?.listFavourite?.any { it.path == itemCheck.filePath } ?: false

    fun isPinned(itemCheck: FileInfo): Boolean =
        app?.managerModel?.listPin?.any { it.filePath == itemCheck.filePath } ?: false

    fun openPath(path: String?) {
        // In effect, a null path loads currentPath and any other path loads itself. currentPath is
        // never updated here.
        if (path == currentPath && path != Constant.SDPath) {
            loadFiles(currentPath)
        } else if (path == null) {
            loadFiles(currentPath)
        } else {
            loadFiles(path)
        }
    }

    fun getListViewMode(): ModeListView = app?.managerModel?.modeScreen?.storageScreenMode
        ?: ModeListView.LINEAR

    internal fun getSortMode() = app?.managerModel?.modeScreen?.storageScreenSort ?: ModeSort.NAME_ASC

    fun loadFiles(path: String) {
        // A shut-down executor rejects new tasks, so it is replaced before submitting.
        if (executor.isShutdown) executor = Executors.newSingleThreadExecutor()
        executor.submit(FileListLoader(path, this))
    }

    // chuyen tat ca pinned lan dau tien len list
    private fun arrangePinnedFiles(list: ArrayList<FileInfo>): ArrayList<FileInfo> {
        val listPinnedFiles = arrayListOf<FileInfo>()
        val listNoPinnedFiles = arrayListOf<FileInfo>()

        list.forEach { file ->
            app?.managerModel?.listPin?.find { it.filePath == file.filePath }
                ?.let {
                    // isPin is written onto the passed FileInfo objects themselves, not onto
                    // copies.
                    file.isPin = true
                    listPinnedFiles.add(file)
                }
                ?: kotlin.run {
                    file.isPin = false
                    listNoPinnedFiles.add(file)
                }
        }

        // Pinned files follow listPin in reverse, so the most recently added pin comes first.
        // Example: listPin [a, b] gives [b, a, unpinned...]. Pins that are not in this folder are
        // skipped.
        val myList = arrayListOf<FileInfo>()
        app?.managerModel?.listPin?.reversed()?.forEach { f ->
            listPinnedFiles.find { it.filePath == f.filePath }?.let { myList.add(it) }
        }
        myList.addAll(listNoPinnedFiles)

        // A file whose filePath matches a hidden entry's path is left out of the result.
        val resultList = arrayListOf<FileInfo>()
        myList.forEach { file ->
            app?.managerModel?.listHidden?.find { it.path == file.filePath }
                ?.let {
                    // do nothing
                } ?: kotlin.run {
                resultList.add(file)
            }
        }
        return resultList
    }

    fun sortFiles(newList: ArrayList<FileInfo>) {
        when (getSortMode()) {
            // Each mode sorts a copy of newList, then arranges pins; any mode not listed posts
            // nothing.
            ModeSort.NAME_ASC -> favourites.postValue(arrangePinnedFiles(ArrayList(newList.sortedWith(NameAscComparator()))))
            ModeSort.NAME_DEC -> favourites.postValue(arrangePinnedFiles(ArrayList(newList.sortedWith(NameDescComparator()))))
            ModeSort.DATE_ASC -> favourites.postValue(arrangePinnedFiles(ArrayList(newList.sortedWith(DateAscComparator()))))
            ModeSort.DATE_DEC -> favourites.postValue(arrangePinnedFiles(ArrayList(newList.sortedWith(DateDescComparator()))))
            ModeSort.SIZE_ASC -> favourites.postValue(arrangePinnedFiles(ArrayList(newList.sortedWith(SizeAscComparator()))))
            ModeSort.SIZE_DEC -> favourites.postValue(arrangePinnedFiles(ArrayList(newList.sortedWith(SizeDescComparator()))))
            else -> {}
        }
    }

    /**
     * Removes items from the current list in place without posting, so observers are not notified
     * of the change.
     */
    fun removeFiles(idOld: List<FileInfo>) {
        idOld.forEach { file ->
            favourites.value?.remove(file)
        }
    }
}
