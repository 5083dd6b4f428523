/*
 * Loads storage listings on a single background thread, sorts them by the stored sort mode, moves
 * pinned files to the front and drops hidden ones before posting to filesLiveData. reloadFiles
 * submits TaskRunnable4 to the executor, making a new one first if it has been shut down. View
 * mode and sort mode both come from the app's screen settings, with LINEAR and NAME_ASC as
 * defaults.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.FileInfo
import com.dorvetor.filemanager.model.ScreenMode
import com.dorvetor.filemanager.utils.Constant
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class StorageViewModel : BaseViewModel() {
    val filesLiveData = MutableLiveData<ArrayList<FileInfo>>()
    val dataSafePath = Constant.dataSafe
    /**
     * One thread runs submitted tasks one at a time in submission order; it is a var so
     * reloadFiles can replace a shut-down executor.
     */
    var executor: ExecutorService = Executors.newSingleThreadExecutor()
    val app = MainApplication.instance
    val checkState = MutableLiveData<Boolean>()

    fun reloadFiles() {
        // A shut-down executor rejects new tasks, so a fresh one is created before submitting.
        if (executor.isShutdown) {
            executor = Executors.newSingleThreadExecutor()
        }
        executor.submit(TaskRunnable4(this, 1))
    }

    fun getViewMode(): ScreenMode.ModeListView {
        return app?.managerModel?.modeScreen?.storageScreenMode
            ?: ScreenMode.ModeListView.LINEAR
    }

    fun getSortMode(): ScreenMode.ModeSort {
        return app?.managerModel?.modeScreen?.storageScreenSort ?: ScreenMode.ModeSort.NAME_ASC
    }

    /**
     * Splits files into pinned and unpinned by filePath, keeping each group's incoming order,
     * marks pinned ones isPin = true, then drops files whose path is in the hidden list. E.g.
     * sorted [a, b, c] with c pinned and a hidden gives [c, b].
     */
    fun pinFirstAndFilterHidden(newList: ArrayList<FileInfo>): ArrayList<FileInfo> {
        val newListPinned = ArrayList<FileInfo>()
        val newListPinFirst = ArrayList<FileInfo>()
        newList.forEach { fileInfo ->
            val find = app?.managerModel?.listPin?.firstOrNull { it.filePath == fileInfo.filePath }
            if (find == null) {
                newListPinned.add(fileInfo)
            } else {
                newListPinFirst.add(fileInfo)
            }
        }
        newListPinFirst.forEach {
            it.isPin = true
        }

        // Pinned group first, followed by the unpinned files.
        newListPinFirst.addAll(newListPinned)

        val newListUnHidden = ArrayList<FileInfo>()

        newListPinFirst.forEach { fileInfo ->
            val find = app?.managerModel?.listHidden?.firstOrNull { it.path == fileInfo.filePath }
            if (find == null) {
                newListUnHidden.add(fileInfo)
            }
        }

        return newListUnHidden
    }

    fun sortList(newList: ArrayList<FileInfo>) {
        // Sorting runs before pinning, so within the pinned and unpinned groups the chosen order
        // still holds; a mode outside these six posts nothing.
        when (getSortMode()) {
            ScreenMode.ModeSort.NAME_ASC -> filesLiveData.postValue(pinFirstAndFilterHidden(ArrayList(newList.sortedWith(NameAscComparator()))))
            ScreenMode.ModeSort.NAME_DEC -> filesLiveData.postValue(pinFirstAndFilterHidden(ArrayList(newList.sortedWith(NameDescComparator()))))
            ScreenMode.ModeSort.DATE_ASC -> filesLiveData.postValue(pinFirstAndFilterHidden(ArrayList(newList.sortedWith(DateAscComparator()))))
            ScreenMode.ModeSort.DATE_DEC -> filesLiveData.postValue(pinFirstAndFilterHidden(ArrayList(newList.sortedWith(DateDescComparator()))))
            ScreenMode.ModeSort.SIZE_ASC -> filesLiveData.postValue(pinFirstAndFilterHidden(ArrayList(newList.sortedWith(SizeAscComparator()))))
            ScreenMode.ModeSort.SIZE_DEC -> filesLiveData.postValue(pinFirstAndFilterHidden(ArrayList(newList.sortedWith(SizeDescComparator()))))
            else -> {}
        }
    }

    fun removeItems(idOld: List<FileInfo>) {
        idOld.forEach {
            // Removes only the first equal element per item; nothing is posted, and a null current
            // value skips removal.
            filesLiveData.value?.remove(it)
        }
    }

    private class NameAscComparator : Comparator<FileInfo> {
        override fun compare(file1: FileInfo, file2: FileInfo): Int {
            val p1 = file1.fileName?.lowercase()
            val p2 = file2.fileName?.lowercase()
            // Null names sort first and case is ignored, e.g. "b.txt" after "A.txt".
            return compareValues(p1, p2)
        }
    }

    private class NameDescComparator : Comparator<FileInfo> {
        override fun compare(file1: FileInfo, file2: FileInfo): Int {
            val p1 = file1.fileName?.lowercase()
            val p2 = file2.fileName?.lowercase()
            // Swapped arguments reverse the order, so null names come last.
            return compareValues(p2, p1)
        }
    }

    private class DateAscComparator : Comparator<FileInfo> {
        override fun compare(file1: FileInfo, file2: FileInfo): Int {
            // Smaller date values come first.
            return compareValues(file1.date, file2.date)
        }
    }

    private class DateDescComparator : Comparator<FileInfo> {
        override fun compare(file1: FileInfo, file2: FileInfo): Int {
            return compareValues(file2.date, file1.date)
        }
    }

    private class SizeAscComparator : Comparator<FileInfo> {
        override fun compare(file1: FileInfo, file2: FileInfo): Int {
            // Smaller fileLength first; the descending comparator below swaps the arguments.
            return compareValues(file1.fileLength, file2.fileLength)
        }
    }

    private class SizeDescComparator : Comparator<FileInfo> {
        override fun compare(file1: FileInfo, file2: FileInfo): Int {
            return compareValues(file2.fileLength, file1.fileLength)
        }
    }

}
