/*
 * Builds the favourites list for display. loadFavourites walks the stored favourites, keeps the
 * first entry for each existing path, and hands the rest to toggleFavourites, which deletes them
 * from the stored list. The kept items are sorted by the screen's chosen sort mode, filtered
 * against hidden paths and posted to resultLiveData. Both methods share the application's
 * managerModel, reading its favourite and hidden lists, and toggleFavourites ends by asking the
 * application to reload media in the background.
 */
package unnamed

import androidx.lifecycle.MutableLiveData as LiveValue
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.model.ScreenMode.ModeSort
import java.io.File
import java.util.Locale
import kotlin.comparisons.compareValues

class FavouriteViewModel : BaseViewModel() {

    init {
        LiveValue<Any>()
    }

    val resultLiveData = LiveValue<ArrayList<ApkDocItem>>()
    val app = MainApplication.instance

    /**
     * The comparators compare lowercased names, dates or lengths through compareValues, which
     * orders null before any non-null value; the Desc variants swap the arguments to reverse the
     * order.
     */
    class NameAscComparator : Comparator<ApkDocItem> {
        override fun compare(a: ApkDocItem, b: ApkDocItem): Int {
            return compareValues(a.name?.lowercase(Locale.ROOT), b.name?.lowercase(Locale.ROOT))
        }
    }

    class DateAscComparator : Comparator<ApkDocItem> {
        override fun compare(a: ApkDocItem, b: ApkDocItem): Int {
            return compareValues(a.dateModifier, b.dateModifier)
        }
    }

    class SizeAscComparator : Comparator<ApkDocItem> {
        override fun compare(a: ApkDocItem, b: ApkDocItem): Int {
            return compareValues(a.length, b.length)
        }
    }

    class NameDescComparator : Comparator<ApkDocItem> {
        override fun compare(a: ApkDocItem, b: ApkDocItem): Int {
            return compareValues(b.name?.lowercase(Locale.ROOT), a.name?.lowercase(Locale.ROOT))
        }
    }

    class DateDescComparator : Comparator<ApkDocItem> {
        override fun compare(a: ApkDocItem, b: ApkDocItem): Int {
            return compareValues(b.dateModifier, a.dateModifier)
        }
    }

    class SizeDescComparator : Comparator<ApkDocItem> {
        override fun compare(a: ApkDocItem, b: ApkDocItem): Int {
            return compareValues(b.length, a.length)
        }
    }

    /**
     * Does nothing when no favourite list exists, and clears the selection flag on every item,
     * whether it is kept or dropped.
     */
    fun loadFavourites() {
        val listModel = app?.managerModel?.listFavourite
        listModel?.let {
            val listResult = arrayListOf<ApkDocItem>()
            val listForceRemove = arrayListOf<ApkDocItem>()
            for (model in it) {
                val isExists = File(model.path ?: "").exists()
                if (isExists) {
                    // A path already in listResult marks a duplicate, so of two entries with path
                    // /a/x.apk the first is shown and the second is queued for removal.
                    val current = listResult.filter { result -> result.path == model.path }
                    if (current.isEmpty()) {
                        model.isSelected = false
                        listResult.add(model)
                    } else {
                        model.isSelected = false
                        listForceRemove.add(model)
                    }
                } else {
                    model.isSelected = false
                    listForceRemove.add(model)
                }
            }
            sortAndPost(listResult)
            // Every queued item's path is still in the stored list, so toggleFavourites removes it
            // rather than adding it.
            toggleFavourites(listForceRemove)
        }
    }

    fun getSortMode() = app?.managerModel?.modeScreen?.favouriteScreenSort ?: ModeSort.NAME_ASC

    /**
     * An item is dropped when its path contains any hidden path as a substring, e.g. hidden
     * /sdcard/Secret hides /sdcard/Secret/app.apk.
     */
    fun excludeHidden(list: ArrayList<ApkDocItem>): ArrayList<ApkDocItem> {
        val listResult = arrayListOf<ApkDocItem>()
        for (item in list) {
            val hidden = app?.managerModel?.listHidden?.find { model ->
                model.path?.let { path ->
                    item.path?.contains(path)
                } ?: false
            }
            if (hidden == null) {
                listResult.add(item)
            }
        }
        return listResult
    }

    /**
     * postValue lets this run off the main thread; sort modes not listed in the when post nothing
     * and leave the previous value.
     */
    fun sortAndPost(list: ArrayList<ApkDocItem>) {
        val sort = getSortMode()
        when (sort) {
            ModeSort.NAME_ASC -> {
                val result = list.sortedWith(NameAscComparator())
                resultLiveData.postValue(excludeHidden(result.toCollection(ArrayList())))
            }
            ModeSort.NAME_DEC -> {
                val result = list.sortedWith(NameDescComparator())
                resultLiveData.postValue(excludeHidden(result.toCollection(ArrayList())))
            }
            ModeSort.DATE_ASC -> {
                val result = list.sortedWith(DateAscComparator())
                resultLiveData.postValue(excludeHidden(result.toCollection(ArrayList())))
            }
            ModeSort.DATE_DEC -> {
                val result = list.sortedWith(DateDescComparator())
                resultLiveData.postValue(excludeHidden(result.toCollection(ArrayList())))
            }
            ModeSort.SIZE_ASC -> {
                val result = list.sortedWith(SizeAscComparator())
                resultLiveData.postValue(excludeHidden(result.toCollection(ArrayList())))
            }
            ModeSort.SIZE_DEC -> {
                val result = list.sortedWith(SizeDescComparator())
                resultLiveData.postValue(excludeHidden(result.toCollection(ArrayList())))
            }
            else -> {}
        }
    }

    /**
     * Toggles each item by path: when the stored list holds that path, the last matching index is
     * removed, otherwise the item is appended.
     */
    fun toggleFavourites(list: List<ApkDocItem>) {
        for (model in list) {
            val size = app?.managerModel?.listFavourite?.count {
                it.path == model.path
            }
            if (size ?: 0 > 0) {
                var index: Int? = null
                app?.managerModel?.listFavourite?.forEachIndexed { i, it ->
                    if (it.path == model.path) index = i
                }
                index?.let {
                    app?.managerModel?.listFavourite?.removeAt(it)
                }
            } else app?.managerModel?.listFavourite?.add(model)
        }

        //Reload
        app?.loadMediaInBackground()
    }

}
