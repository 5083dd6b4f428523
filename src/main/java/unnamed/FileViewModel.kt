/*
 * Holds the LiveData used by the file screens and works on the favourite, hidden and cache lists
 * kept in MainApplication's managerModel. Favourite checks match by path. updateCache replaces the
 * shared cache with a snapshot of the given items. search filters every device file in the
 * background and posts the result into favouriteItems. Methods that change shared lists end with
 * app.loadMediaInBackground().
 */
package unnamed

import android.graphics.Bitmap
import android.util.Base64
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.MutableLiveData
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.model.ApkDocItemCache
import com.dorvetor.filemanager.model.AppInfo
import com.dorvetor.filemanager.utils.FilesUtils
import java.io.ByteArrayOutputStream

class FileViewModel : BaseViewModel() {

    /**
     * This may be null. Every use goes through safe calls, so reads then act as empty and writes
     * are skipped.
     */
    val app = MainApplication.instance

    val boolState = MutableLiveData<Boolean>()

    val favouriteItems = MutableLiveData<ArrayList<ApkDocItem>>()

    val hiddenItems = MutableLiveData<ArrayList<ApkDocItem>>()

    // App
    val appInfoList = MutableLiveData<ArrayList<AppInfo>>()

    val sortIndex = MutableLiveData<Int>()

    val viewIndex = MutableLiveData<Int>()

    val countState = MutableLiveData<Int>()

    /**
     * Compares paths, not object identity, so an item whose path is null matches any favourite
     * whose path is also null.
     */
    fun isFavourite(itemCheck: ApkDocItem): Boolean {
        return (app?.managerModel?.listFavourite?.count { itemCheck.path == it.path } ?: 0) > 0
    }

    /** Orders the apps newest install first and publishes them again. */
    fun sort() {
        appInfoList.value?.let { apps ->
            apps.sortByDescending { it.dateInstall }
            // The same list object, already sorted in place, is posted again. A null value means
            // nothing is sorted or posted.
            appInfoList.postValue(apps)
        }
    }

    /** Publishes the favourite and hidden lists again, so the views showing them redraw. */
    fun view() {
        favouriteItems.value?.let { favouriteItems.postValue(it) }
        hiddenItems.value?.let { hiddenItems.postValue(it) }
    }

    /**
     * Clears the shared cache, then refills it, so afterward it holds exactly one ApkDocItemCache
     * per entry of list, in order.
     */
    fun updateCache(list: List<ApkDocItem>) {
        app?.managerModel?.listCache?.clear()
        val listCache = arrayListOf<ApkDocItemCache>()
        for (item in list) {
            with(item) {
                listCache.add(
                    ApkDocItemCache(
                        id,
                        documentType,
                        mineType,
                        name,
                        path,
                        dateModifier,
                        duration,
                        length,
                        icon?.let {
                            val outputStream = ByteArrayOutputStream()
                            // The icon is stored as a Base64 string of its PNG bytes. PNG is
                            // lossless, so 100 only fills the quality argument. A null icon stays
                            // null.
                            it.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                            Base64.encodeToString(
                                outputStream.toByteArray(),
                                Base64.DEFAULT
                            )
                        },
                        isFolder,
                        isSelected
                    )
                )
            }
        }
        app?.managerModel?.listCache?.addAll(listCache)
        app?.loadMediaInBackground()
    }

    /**
     * Removes items by equality from the held list in place. Nothing is posted, so observers are
     * not told.
     */
    fun removeFromList(idOld: List<ApkDocItem>) {
        for (item in idOld) {
            favouriteItems.value?.remove(item)
        }
    }

    /**
     * Posts to favouriteItems, off the main thread, the files on the device (hidden ones left out)
     * whose name holds keyword, ignoring case; an empty keyword posts them all.
     */
    fun search(keyword: String, filter: EnumList) {
        FileHelpers.enqueueSuspendWork {
            val hidden = app?.managerModel?.listHidden
            // A file is dropped when any hidden path occurs anywhere within its path, not only as
            // a prefix. Hidden entries with null paths drop nothing, and a null hidden list keeps
            // every file.
            val found = FilesUtils.getAllFile(MainApplication.appContext).filter { item ->
                hidden?.none { h -> h.path?.let { item.path?.contains(it) } == true } != false &&
                    (keyword.isEmpty() || item.name?.contains(keyword, ignoreCase = true) == true)
            }
            // Copied into a new ArrayList to match the LiveData's element type.
            favouriteItems.postValue(ArrayList(found))
        }
    }
}

/** What a search covers; FILTER_ALL_MEDIA is every file kind. */
enum class EnumList { FILTER_ALL_MEDIA }
