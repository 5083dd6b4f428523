/*
 * Holds the zip screen's items as LiveData. updateList sorts incoming items by the stored sort
 * mode, drops hidden ones, posts the list and posts whether this is the first load. removeItems
 * edits the current list in place without posting, so observers are not notified.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.model.ScreenMode.ModeSort

class ZipViewModel : BaseViewModel() {
    val loading = MutableLiveData<Boolean>()
    val resultList = MutableLiveData<ArrayList<ApkDocItem>>()
    val firstLoad = MutableLiveData<Boolean>()

    /**
     * Cleared on the first updateList call, so firstLoad posts true once and false afterwards.
     */
    private var isFirstLoad = true
    internal val app =
        MainApplication.instance

    fun isFavourite(itemCheck: ApkDocItem): Boolean {
        // True when any favourite has the same path; false if the app or its model is null.
        return (app?.managerModel?.listFavourite?.filter { it.path == itemCheck.path }?.size ?: 0) > 0
    }

    internal fun getSortMode(): ModeSort {
        // Falls back to name ascending when no stored mode is available.
        return app?.managerModel?.modeScreen?.zipScreenSort ?: ModeSort.NAME_ASC
    }

    private fun removeHidden(list: ArrayList<ApkDocItem>): ArrayList<ApkDocItem> {
        val listNew = ArrayList<ApkDocItem>()
        list.forEach { item ->
            if (app?.managerModel?.listHidden?.firstOrNull { it.path?.let{ path -> item.path?.contains(path) } == true } == null)
                listNew.add(item)
        }
        return listNew
    }

    fun updateList(newList: ArrayList<ApkDocItem>) {
        // A mode not listed posts no list, though firstLoad is still posted.
        when (getSortMode()) {
            ModeSort.NAME_ASC -> {
                resultList.postValue(removeHidden(ArrayList(newList.sortedBy { it.name?.lowercase() })))
            }
            ModeSort.NAME_DEC -> {
                resultList.postValue(removeHidden(ArrayList(newList.sortedByDescending { it.name?.lowercase() })))
            }
            ModeSort.DATE_DEC -> {
                resultList.postValue(removeHidden(ArrayList(newList.sortedByDescending { it.dateModifier })))
            }
            ModeSort.DATE_ASC -> {
                resultList.postValue(removeHidden(ArrayList(newList.sortedBy { it.dateModifier })))
            }
            ModeSort.SIZE_DEC -> {
                resultList.postValue(removeHidden(ArrayList(newList.sortedByDescending { it.length })))
            }
            ModeSort.SIZE_ASC -> {
                resultList.postValue(removeHidden(ArrayList(newList.sortedBy { it.length })))
            }
            else -> Unit
        }

        if (isFirstLoad) {
            firstLoad.postValue(true)
            isFirstLoad = false
        }
        else
            firstLoad.postValue(false)
    }

    fun removeItems(idOld: List<ApkDocItem>) {
        idOld.forEach {
            resultList.value?.remove(it)
        }
    }
}
