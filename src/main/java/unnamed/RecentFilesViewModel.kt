/*
 * Holds the recent-files list in LiveData and orders it by the sort mode kept in the application's
 * screen settings. sortList sorts a copy of an incoming list with one of six comparators and posts
 * it, so observers receive it later on the main thread. removeItems instead edits the held list in
 * place without posting a new value. Favourite status is found by matching paths in the app's
 * favourite list.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.model.ScreenMode

class RecentFilesViewModel : BaseViewModel() {
    val itemsLiveData = MutableLiveData<ArrayList<ApkDocItem>>()
    val checkState = MutableLiveData<Boolean>()
    val app = MainApplication.instance

    fun isFavourite(itemCheck: ApkDocItem): Boolean {
        val value = app?.managerModel?.listFavourite
            ?.filter { it.path == itemCheck.path }
        // Parses as (size ?: 0) > 0, so a null app, manager model or favourite list gives 0 and
        // returns false.
        return value?.size ?: 0 > 0
    }

    fun getSortMode(): ScreenMode.ModeSort {
        // Falls back to NAME_ASC when any link in the settings chain is null.
        return app?.managerModel?.modeScreen?.recentScreenSort ?: ScreenMode.ModeSort.NAME_ASC
    }

    fun sortList(newList: ArrayList<ApkDocItem>) {
        // A mode outside these six posts nothing, so the held list stays as it was.
        when (getSortMode()) {
            ScreenMode.ModeSort.NAME_ASC -> itemsLiveData.postValue(ArrayList(newList.sortedWith(NameAscComparator())))
            ScreenMode.ModeSort.NAME_DEC -> itemsLiveData.postValue(ArrayList(newList.sortedWith(NameDescComparator())))
            ScreenMode.ModeSort.DATE_ASC -> itemsLiveData.postValue(ArrayList(newList.sortedWith(DateAscComparator())))
            ScreenMode.ModeSort.DATE_DEC -> itemsLiveData.postValue(ArrayList(newList.sortedWith(DateDescComparator())))
            ScreenMode.ModeSort.SIZE_ASC -> itemsLiveData.postValue(ArrayList(newList.sortedWith(SizeAscComparator())))
            ScreenMode.ModeSort.SIZE_DEC -> itemsLiveData.postValue(ArrayList(newList.sortedWith(SizeDescComparator())))
            else -> {}
        }
    }

    fun removeItems(idOld: List<ApkDocItem>) {
        idOld.forEach {
            // Each call removes only the first element equal to the item; a null current value
            // skips all removals.
            itemsLiveData.value?.remove(it)
        }
    }

    private class NameAscComparator : Comparator<ApkDocItem> {
        override fun compare(file1: ApkDocItem, file2: ApkDocItem): Int {
            val p1 = file1.name?.lowercase()
            val p2 = file2.name?.lowercase()
            // compareValues puts a null name before any non-null one, and lowercasing ignores
            // case, so "Banana", null, "apple" sorts as null, "apple", "Banana".
            return compareValues(p1, p2)
        }
    }

    private class NameDescComparator : Comparator<ApkDocItem> {
        override fun compare(file1: ApkDocItem, file2: ApkDocItem): Int {
            val p1 = file1.name?.lowercase()
            val p2 = file2.name?.lowercase()
            // Swapped arguments reverse the order, so null names come last.
            return compareValues(p2, p1)
        }
    }

    private class DateAscComparator : Comparator<ApkDocItem> {
        override fun compare(file1: ApkDocItem, file2: ApkDocItem): Int {
            // Smaller dateModifier values come first.
            return compareValues(file1.dateModifier, file2.dateModifier)
        }
    }

    private class DateDescComparator : Comparator<ApkDocItem> {
        override fun compare(file1: ApkDocItem, file2: ApkDocItem): Int {
            // Swapped arguments give largest dateModifier first.
            return compareValues(file2.dateModifier, file1.dateModifier)
        }
    }

    private class SizeAscComparator : Comparator<ApkDocItem> {
        override fun compare(file1: ApkDocItem, file2: ApkDocItem): Int {
            // Smaller lengths first; the descending comparator below swaps the arguments.
            return compareValues(file1.length, file2.length)
        }
    }

    private class SizeDescComparator : Comparator<ApkDocItem> {
        override fun compare(file1: ApkDocItem, file2: ApkDocItem): Int {
            return compareValues(file2.length, file1.length)
        }
    }

}
