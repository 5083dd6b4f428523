/*
 * Sorts a list of APK document items by the sort mode stored in the application's manager model,
 * drops hidden entries and publishes the result to observers through sortedList. sortList picks
 * one comparator per mode, sorts into a new list, filters it with excludeHidden and then posts it.
 * isFavourite and excludeHidden both match items by path against lists held by the same manager
 * model. removeItems edits whatever list was last published, in place.
 */
package unnamed

import androidx.lifecycle.MutableLiveData as ObservableData
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.model.ScreenMode.ModeSort

class ApkListViewModel2 : BaseViewModel() {

    val sortedList = ObservableData<ArrayList<ApkDocItem>?>()
    val app: MainApplication? = MainApplication.instance
    val checkedState = ObservableData<Boolean>()

    fun isFavourite(itemCheck: ApkDocItem): Boolean {
        // Counts favourites whose path equals the item's path; a null application, manager model
        // or favourites list gives 0, so the item counts as not favourite.
        val size =
            app?.managerModel?.listFavourite?.count { it?.path == itemCheck.path } ?: 0
        return size > 0
    }

    fun getSortMode(): ModeSort {
        // Falls back to NAME_ASC when any link in the chain is null.
        return app?.managerModel?.modeScreen?.docScreenSort ?: ModeSort.NAME_ASC
    }

    // Drops every item whose path contains the path of a hidden item.
    fun excludeHidden(list: ArrayList<ApkDocItem>): ArrayList<ApkDocItem> {
        val list4Return = ArrayList<ApkDocItem>()
        for (item in list) {
            // Matching is by substring, so a hidden path "/a/b" also drops "/a/bc.apk"; a null
            // path on either side never matches, and a null hidden list keeps every item.
            val isHidden =
                app?.managerModel?.listHidden?.any { it.path?.let { path -> item.path?.contains(path) } == true }
                    ?: false
            if (!isHidden) {
                list4Return.add(item)
            }
        }
        return list4Return
    }

    fun sortList(newList: ArrayList<ApkDocItem>) {
        // Any mode not listed leaves sortedList unchanged.
        when (getSortMode()) {
            ModeSort.NAME_ASC -> {
                // sortedWith returns a new list, so the caller's list keeps its order; filtering
                // after sorting keeps the sorted order.
                sortedList.postValue(excludeHidden(ArrayList(newList.sortedWith(NameAscComparator()))))
            }
            ModeSort.NAME_DEC -> {
                sortedList.postValue(excludeHidden(ArrayList(newList.sortedWith(NameDescComparator()))))
            }
            ModeSort.DATE_ASC -> {
                sortedList.postValue(excludeHidden(ArrayList(newList.sortedWith(DateAscComparator()))))
            }
            ModeSort.DATE_DEC -> {
                sortedList.postValue(excludeHidden(ArrayList(newList.sortedWith(DateDescComparator()))))
            }
            ModeSort.SIZE_ASC -> {
                sortedList.postValue(excludeHidden(ArrayList(newList.sortedWith(SizeAscComparator()))))
            }
            ModeSort.SIZE_DEC -> {
                sortedList.postValue(excludeHidden(ArrayList(newList.sortedWith(SizeDescComparator()))))
            }
            else -> {}
        }
    }

    fun removeItems(idOld: List<ApkDocItem>) {
        for (item in idOld) {
            // Removes in place without setting a new value, so observers are not notified; because
            // postValue is asynchronous, a call right after sortList may still act on the older
            // list.
            sortedList.value?.remove(item)
        }
    }

    class NameAscComparator : Comparator<ApkDocItem> {
        override fun compare(o: ApkDocItem?, o1: ApkDocItem?): Int {
            // compareValues places null names first, and lowercasing makes the order ignore case.
            return compareValues(o?.name?.lowercase(), o1?.name?.lowercase())
        }
    }

    class DateAscComparator : Comparator<ApkDocItem> {
        override fun compare(o: ApkDocItem?, o1: ApkDocItem?): Int {
            return compareValues(o?.dateModifier, o1?.dateModifier)
        }
    }

    class SizeAscComparator : Comparator<ApkDocItem> {
        override fun compare(o: ApkDocItem?, o1: ApkDocItem?): Int {
            return compareValues(o?.length, o1?.length)
        }
    }

    class NameDescComparator : Comparator<ApkDocItem> {
        override fun compare(o: ApkDocItem?, o1: ApkDocItem?): Int {
            // The descending comparators swap the arguments, which also moves nulls to the end.
            return compareValues(o1?.name?.lowercase(), o?.name?.lowercase())
        }
    }

    class DateDescComparator : Comparator<ApkDocItem> {
        override fun compare(o: ApkDocItem?, o1: ApkDocItem?): Int {
            return compareValues(o1?.dateModifier, o?.dateModifier)
        }
    }

    class SizeDescComparator : Comparator<ApkDocItem> {
        override fun compare(o: ApkDocItem?, o1: ApkDocItem?): Int {
            return compareValues(o1?.length, o?.length)
        }
    }
}
