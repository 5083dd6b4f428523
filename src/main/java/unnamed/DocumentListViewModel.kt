/*
 * Holds grouped document lists for the screen and answers favourite, size-limit and sort queries
 * from the app-wide manager model, falling back to defaults when the application or model is null.
 */
package unnamed

import androidx.lifecycle.MutableLiveData as LiveDataHolder
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.model.ScreenMode

class DocumentListViewModel : BaseViewModel() {
    val loading = LiveDataHolder<Boolean>()
    val groupedItems = LiveDataHolder<HashMap<Int, ArrayList<ApkDocItem>>>()

    val app = MainApplication.instance
    fun isFavourite(itemCheck: ApkDocItem): Boolean {
        // True when any favourite has the same path; a null app or favourites list gives false.
        return app?.managerModel?.listFavourite?.filter { it.path == itemCheck.path }?.size ?: 0 > 0
    }

    fun updateItems(newList: HashMap<Int, ArrayList<ApkDocItem>>) {
        // postValue lets this run off the main thread; each group drops every item whose path
        // contains a hidden path, e.g. hidden /a/b removes /a/b/c.pdf.
        groupedItems.postValue(newList.mapValues { entry ->
            entry.value.filter { file ->
                app?.managerModel?.listHidden?.find { hidden ->
                    hidden.path?.let {
                        file.path?.contains(
                            it
                        )
                    } == true
                } == null
            }.toCollection(ArrayList())
        } as HashMap<Int, ArrayList<ApkDocItem>>)
    }

    fun removeItems(idOld: List<ApkDocItem>) {
        for (id in idOld) {
            // Removes only from the group under key 0, in place, without posting a new value.
            groupedItems.value?.get(0)?.remove(id)
        }
    }

    fun getLargeFileLimit(): Int {
        // For example, largeFile 100 gives 104857600.
        return (app?.managerModel?.largeFile ?: 50) * 1024 * 1024 // megabytes to bytes, 50 MB by default
    }

    fun getSortMode(): ScreenMode.ModeSort {
        return app?.managerModel?.modeScreen?.analysisScreenSort ?: ScreenMode.ModeSort.NAME_ASC
    }
}
