/*
 * Keeps the photo screen's state: the media list, the folder list, the current folder id and the
 * LiveData the UI observes. Loading is handed to background work queued through FileHelpers.
 * sortMedia and sortFolders sort the lists they are given by the app-wide sort mode and post them,
 * with hidden media removed first. Favourite and hidden lists live in the application's
 * managerModel. toggleFavourites and addHiddenFiles edit those lists in place and then ask the
 * application to reload media in the background, while the reset methods clear lists and set page
 * to 0 before queuing a new load.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import android.content.Context
import android.util.Log
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.model.ScreenMode
import com.dorvetor.filemanager.screen.media.photo.model.FolderPhoto
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.utils.DocumentType
import java.io.File
import java.util.Comparator

class MediaListViewModel : BaseViewModel() {
    var page = 0
    /**
     * Folder whose media is loaded. openFolder sets it from the chosen folder, refreshData
     * overwrites it with an empty string, and resetMedia leaves it unchanged.
     */
    var bucketId: String? = null
    val folderList = arrayListOf<FolderPhoto>()
    val folderLiveData = MutableLiveData<ArrayList<FolderPhoto>>()
    val mediaLiveData = MutableLiveData<ArrayList<MediaPhoto>>()

    val mediaList = arrayListOf<MediaPhoto>()
    val filteredLiveData = MutableLiveData<ArrayList<MediaPhoto>>()

    val pendingMediaList = arrayListOf<MediaPhoto>()
    internal val maxCount = Int.MAX_VALUE
    internal val app = MainApplication.instance

    /**
     * Queues an ImageLoadTask that holds this view model and the context through FileHelpers, then
     * returns. The default is the application context, so callers need not pass one.
     */
    fun loadMedia(context: Context = MainApplication.appContext) {
        FileHelpers.enqueueSuspendWork(ImageLoadTask(this, context))
    }

    /**
     * Matches by exact path equality and returns false when the application or its managerModel is
     * unavailable.
     */
    fun isFavourite(mediaPhoto: MediaPhoto): Boolean {
        val listFavourite = app?.managerModel?.listFavourite ?: return false
        return listFavourite.any { it.path == mediaPhoto.path }
    }

    /**
     * Compares favourites against the parent directory of the folder path, not the folder itself.
     * For folderPath "/sdcard/DCIM/Camera" the match is made on "/sdcard/DCIM".
     */
    fun isFolderFavourite(mediaPhoto: FolderPhoto): Boolean {
        val folderFav = File(mediaPhoto.folderPath).parent
        val listFavourite = app?.managerModel?.listFavourite ?: return false
        return listFavourite.any { it.path == folderFav }
    }

    /**
     * Falls back to NAME_ASC when the application, managerModel or modeScreen is null.
     */
    fun getSortMode(): ScreenMode.ModeSort {
        return app?.managerModel?.modeScreen?.imageScreenSort ?: ScreenMode.ModeSort.NAME_ASC
    }

    /**
     * Builds and returns a new list and leaves the input unchanged. An item is dropped when its
     * path contains any hidden path as a substring, so hidden "/sdcard/Pics" removes
     * "/sdcard/Pics/a.jpg". With no application or hidden list, every item is kept.
     */
    fun filterHidden(list: ArrayList<MediaPhoto>): ArrayList<MediaPhoto> {
        val newArr = arrayListOf<MediaPhoto>()
        for (data in list) {
            val item =
                app?.managerModel?.listHidden?.firstOrNull { it.path?.let { path -> data.path.contains(path) } == true }
            if (item == null)
                newArr.add(data)
        }
        return newArr
    }

    /**
     * Sorts a copy, removes hidden items and posts the result with postValue, so it may be called
     * from a background thread and observers receive it on the main thread. Modes without a branch
     * post nothing and leave the last value in place.
     */
    fun sortMedia(newList: ArrayList<MediaPhoto>) {
        when (getSortMode()) {
            ScreenMode.ModeSort.NAME_ASC -> mediaLiveData.postValue(
                filterHidden(
                    ArrayList(
                        newList.sortedWith(
                            MediaNameAscComparator()
                        )
                    )
                )
            )

            ScreenMode.ModeSort.NAME_DEC -> mediaLiveData.postValue(
                filterHidden(
                    ArrayList(
                        newList.sortedWith(
                            MediaNameDescComparator()
                        )
                    )
                )
            )

            ScreenMode.ModeSort.DATE_ASC -> mediaLiveData.postValue(
                filterHidden(
                    ArrayList(
                        newList.sortedWith(
                            MediaDateAscComparator()
                        )
                    )
                )
            )

            ScreenMode.ModeSort.DATE_DEC -> mediaLiveData.postValue(
                filterHidden(
                    ArrayList(
                        newList.sortedWith(
                            MediaDateDescComparator()
                        )
                    )
                )
            )

            ScreenMode.ModeSort.SIZE_ASC -> mediaLiveData.postValue(
                filterHidden(
                    ArrayList(
                        newList.sortedWith(
                            MediaSizeAscComparator()
                        )
                    )
                )
            )

            ScreenMode.ModeSort.SIZE_DEC -> mediaLiveData.postValue(
                filterHidden(
                    ArrayList(
                        newList.sortedWith(
                            MediaSizeDescComparator()
                        )
                    )
                )
            )

            else -> {}
        }
    }

    /**
     * Works like sortMedia but for folders, with no hidden filtering. The SIZE modes order by
     * numberImage rather than by any size field.
     */
    fun sortFolders(newList: ArrayList<FolderPhoto>) {
        when (getSortMode()) {
            ScreenMode.ModeSort.NAME_ASC -> folderLiveData.postValue(
                ArrayList(
                    newList.sortedWith(
                        FolderNameAscComparator()
                    )
                )
            )

            ScreenMode.ModeSort.NAME_DEC -> folderLiveData.postValue(
                ArrayList(
                    newList.sortedWith(
                        FolderNameDescComparator()
                    )
                )
            )

            ScreenMode.ModeSort.DATE_ASC -> folderLiveData.postValue(
                ArrayList(
                    newList.sortedWith(
                        FolderDateAscComparator()
                    )
                )
            )

            ScreenMode.ModeSort.DATE_DEC -> folderLiveData.postValue(
                ArrayList(
                    newList.sortedWith(
                        FolderDateDescComparator()
                    )
                )
            )

            ScreenMode.ModeSort.SIZE_ASC -> folderLiveData.postValue(
                ArrayList(
                    newList.sortedWith(
                        FolderCountAscComparator()
                    )
                )
            )

            ScreenMode.ModeSort.SIZE_DEC -> folderLiveData.postValue(
                ArrayList(
                    newList.sortedWith(
                        FolderCountDescComparator()
                    )
                )
            )

            else -> {}
        }
    }

    /**
     * Resets paging, the folder choice and both lists, then queues two separate works: the media
     * load and a MediaFolderLoader load. The lists are cleared before anything is queued, so the
     * queued work starts from empty lists.
     */
    fun refreshData() {
        Log.d("TAG", "onRefreshData")
        page = 0
        bucketId = ""
        mediaList.clear()
        folderList.clear()
        loadMedia()
        FileHelpers.enqueueSuspendWork { MediaFolderLoader(this).load() }
    }

    /**
     * Reloads media for the current bucketId from page 0. folderList is left untouched.
     */
    fun resetMedia() {
        page = 0
        mediaList.clear()
        loadMedia()
    }

    /**
     * Switches to the given folder's bucketID and reloads its media from page 0, while folderList
     * is kept.
     */
    fun openFolder(folderMediaData: FolderPhoto) {
        page = 0
        mediaList.clear()
        bucketId = folderMediaData.bucketID
        loadMedia()
    }

    /**
     * For each item, removes it from favourites if it is present and otherwise adds it as a new
     * ApkDocItem. The application reload runs once, after the whole list has been handled.
     */
    fun toggleFavourites(list: List<MediaPhoto>) {
        list.forEach {
            // When the application or its managerModel is missing, each item is skipped rather
            // than raising an error.
            val listFavourite = app?.managerModel?.listFavourite ?: return@forEach
            if (isFavourite(it)) {
                // Only the last matching entry is removed. If the same path was stored twice, one
                // copy remains and a second toggle removes it.
                val index = listFavourite.indexOfLast { itemFav ->
                    itemFav.path == it.path
                }
                if (index >= 0) {
                    listFavourite.removeAt(index)
                }
            } else {
                // File is used only to take the extension from the path. Name, date and size are
                // copied from the MediaPhoto.
                val file = File(it.path)
                listFavourite.add(
                    ApkDocItem(
                        it.path,
                        documentType = DocumentType.getTypeAll(file.extension),
                        mineType = file.extension,
                        name = it.name,
                        path = it.path,
                        dateModifier = it.date,
                        length = it.size,
                        icon = null,
                        isSelected = false,
                        isFolder = false
                    )
                )
            }
        }
        app?.loadMediaInBackground()
    }

    fun addHiddenFiles(list: List<MediaPhoto>) {
        list.forEach {
            // A file that is, or lies under, an already hidden path counts as existing and is not
            // added.
            val exist =
                app?.managerModel?.listHidden?.any { dataItem -> dataItem.path?.let { path -> it.path == path || it.path.startsWith(path.trimEnd('/') + "/") } == true }
                    ?: false
            if (!exist) {
                val file = File(it.path)
                val item = ApkDocItem(
                    it.path,
                    documentType = DocumentType.getTypeAll(file.extension),
                    mineType = file.extension,
                    name = it.name,
                    path = it.path,
                    dateModifier = it.date,
                    length = it.size,
                    icon = null,
                    isSelected = false,
                    isFolder = false
                )

                // If managerModel or listHidden is null, this add does nothing even though exist
                // came out false.
                app?.managerModel?.listHidden?.add(item)
                Log.e("devuser01", "Total: ${app?.managerModel?.listHidden?.size}")
            } else {
                Log.e("devuser01", "Duplicate hidden files")
            }
        }

        // Runs once after all items, whether or not anything was added.
        app?.loadMediaInBackground()
    }

    // put the new photo where the photo with the old path was
    fun replaceMedia(new: MediaPhoto, old: MediaPhoto) {
        // index is null when mediaLiveData has no value yet. In that case the swap is skipped, and
        // the re-sort below also does nothing.
        val index = mediaLiveData.value?.indexOfFirst { it.path == old.path }
        if (index != null && index >= 0) {
            // The list held by the LiveData is edited in place without notifying observers.
            // Observers only see the change through the post made by sortMedia.
            mediaLiveData.value?.removeAt(index)
            mediaLiveData.value?.add(index, new)
        }
        // do sort again
        mediaLiveData.value?.let { sortMedia(it) }
    }

    /**
     * Names are lowercased before comparison so case does not change the order: "apple" sorts
     * before "Banana".
     */
    class MediaNameAscComparator : Comparator<MediaPhoto> {
        override fun compare(o: MediaPhoto, o1: MediaPhoto): Int {
            val firstName: String = o.name.lowercase()
            val secondName: String = o1.name.lowercase()
            return compareValues(firstName, secondName)
        }
    }

    class MediaDateAscComparator : Comparator<MediaPhoto> {
        override fun compare(o: MediaPhoto, o1: MediaPhoto): Int {
            return compareValues(o.date, o1.date)
        }
    }

    class MediaSizeAscComparator : Comparator<MediaPhoto> {
        override fun compare(o: MediaPhoto, o1: MediaPhoto): Int {
            return compareValues(o.size, o1.size)
        }
    }

    /**
     * The descending comparators swap the two arguments instead of negating the ascending result.
     */
    class MediaNameDescComparator : Comparator<MediaPhoto> {
        override fun compare(o: MediaPhoto, o1: MediaPhoto): Int {
            val firstName: String = o1.name.lowercase()
            val secondName: String = o.name.lowercase()
            return compareValues(firstName, secondName)
        }
    }

    class MediaDateDescComparator : Comparator<MediaPhoto> {
        override fun compare(o: MediaPhoto, o1: MediaPhoto): Int {
            return compareValues(o1.date, o.date)
        }
    }

    class MediaSizeDescComparator : Comparator<MediaPhoto> {
        override fun compare(o: MediaPhoto, o1: MediaPhoto): Int {
            return compareValues(o1.size, o.size)
        }
    }

    class FolderNameAscComparator : Comparator<FolderPhoto> {
        override fun compare(o: FolderPhoto, o1: FolderPhoto): Int {
            val firstName: String = o.folderName.lowercase()
            val secondName: String = o1.folderName.lowercase()
            return compareValues(firstName, secondName)
        }
    }

    class FolderDateAscComparator : Comparator<FolderPhoto> {
        override fun compare(o: FolderPhoto, o1: FolderPhoto): Int {
            return compareValues(o.date, o1.date)
        }
    }

    /**
     * Folders are ordered by numberImage for the SIZE sort modes.
     */
    class FolderCountAscComparator : Comparator<FolderPhoto> {
        override fun compare(o: FolderPhoto, o1: FolderPhoto): Int {
            return compareValues(o.numberImage, o1.numberImage)
        }
    }

    class FolderNameDescComparator : Comparator<FolderPhoto> {
        override fun compare(o: FolderPhoto, o1: FolderPhoto): Int {
            val firstName: String = o1.folderName.lowercase()
            val secondName: String = o.folderName.lowercase()
            return compareValues(firstName, secondName)
        }
    }

    class FolderDateDescComparator : Comparator<FolderPhoto> {
        override fun compare(o: FolderPhoto, o1: FolderPhoto): Int {
            return compareValues(o1.date, o.date)
        }
    }

    class FolderCountDescComparator : Comparator<FolderPhoto> {
        override fun compare(o: FolderPhoto, o1: FolderPhoto): Int {
            return compareValues(o1.numberImage, o.numberImage)
        }
    }
}
