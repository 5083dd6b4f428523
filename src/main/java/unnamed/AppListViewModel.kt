/*
 * Exposes observable list, loading and flag state for an app and APK screen, and answers sort,
 * hidden and favourite queries by reading the manager model on the application singleton. Each
 * lookup falls back to a default when the application or its model is null.
 */
package unnamed

import androidx.lifecycle.MutableLiveData as LiveValue
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.model.AppInfo
import com.dorvetor.filemanager.model.ScreenMode

class AppListViewModel : BaseViewModel() {

    val loadingState = LiveValue<Boolean>()
    val appsLiveData = LiveValue<ArrayList<AppInfo>>()
    val apkDocsLiveData = LiveValue<ArrayList<ApkDocItem>>()
    val flagLiveData = LiveValue<Boolean>()

    /** Posted true when the app screen that shares this view model is destroyed. */
    val activityDestroyed = LiveValue<Boolean>()

    var ascending = true

    @Volatile
    var isRunning = false
    val application = MainApplication.instance

    fun getSortMode(): ScreenMode.ModeSort {
        return application?.managerModel?.modeScreen?.appScreenSort ?: ScreenMode.ModeSort.NAME_ASC
    }

    /**
     * Keeps an item unless its path contains, as a substring, the path of any hidden entry; for
     * example hidden "/a/b" drops "/a/b/c.apk". A null path on either side never matches, so that
     * item is kept.
     */
    fun filterHidden(itemList: ArrayList<ApkDocItem>): ArrayList<ApkDocItem> {
        val result = arrayListOf<ApkDocItem>()
        itemList.forEach {
            val hiddenPathFiltered =
                application
                    ?.managerModel
                    ?.listHidden
                    ?.firstOrNull { item ->
                        item.path?.let { path ->
                            it.path?.contains(path) == true
                        } ?: false
                    }
            if (hiddenPathFiltered == null) {
                result.add(it)
            }
        }
        return result
    }

    fun isFavourite(itemCheck: ApkDocItem): Boolean {
        // The elvis binds before the comparison, so a missing model counts as zero matches and
        // gives false.
        return application?.managerModel?.listFavourite?.count { it.path == itemCheck.path } ?: 0 > 0
    }
}
