/*
 * Keeps the video and video-folder lists for a media screen and publishes sorted copies through
 * LiveData. Loading is handed to background work: DeviceVideoLoadJob and LoadVideoFolders are each
 * enqueued with this view model. The sort mode, the favourites list and the hidden list all live
 * in the application's managerModel, which several screens can share. Favourite and hidden changes
 * edit those shared lists in place and then ask the application to reload media. Every access goes
 * through the nullable application, so a missing instance gives defaults: no favourites, nothing
 * hidden and name-ascending order.
 */
package unnamed

import unnamed.FileHelpers.enqueueSuspendWork
import android.content.Context
import android.util.Log
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.model.ScreenMode
import com.dorvetor.filemanager.screen.media.video.model.FolderVideo
import com.dorvetor.filemanager.screen.media.video.model.VideoModel
import com.dorvetor.filemanager.utils.DocumentType
import java.io.File
import java.util.Locale
import androidx.lifecycle.MutableLiveData

class VideoListViewModel : BaseViewModel() {

    companion object {
        /**
         * Callable with any instance; the context defaults to the application context, and the
         * lambda builds the job that enqueueSuspendWork runs.
         */
        fun loadVideos(viewModel: VideoListViewModel, context: Context = MainApplication.appContext) {
            enqueueSuspendWork { DeviceVideoLoadJob(viewModel, context) }
        }
    }

    /**
     * Both refresh methods reset this to 0 before reloading.
     */
    var position = 0

    var keyword: String? = null

    var keyPath: String? = null
    /**
     * Cleared by the refresh methods. The sorted results are not written back here; they only go
     * to the LiveData fields.
     */
    val folders = arrayListOf<FolderVideo>()
    val foldersLiveData = MutableLiveData<ArrayList<FolderVideo>>()
    val videos = arrayListOf<VideoModel>()
    val videosLiveData = MutableLiveData<ArrayList<VideoModel>>()
    val filteredVideos = arrayListOf<VideoModel>()
    val filteredVideosLiveData = MutableLiveData<ArrayList<VideoModel>>()

    val maxCount = Int.MAX_VALUE
    /**
     * Nullable, so each use below is a safe call with a fallback.
     */
    val application = MainApplication.instance

    /**
     * Needs an exact path match. A null application or a null favourites list gives a count of 0,
     * so the result is false.
     */
    fun isFavourite(videoModel: VideoModel): Boolean {
        val count = application?.managerModel?.listFavourite?.count {
            it.path == videoModel.path
        } ?: 0
        return count > 0
    }

    // A folder counts as favourite when the parent of its folder path is in the favourites
    fun isFolderFavourite(mediaPhoto: FolderVideo): Boolean {
        val count = application?.managerModel?.listFavourite?.count {
            // For example, a folderPath of "/sdcard/Movies/Trip" is compared against favourites
            // whose path is "/sdcard/Movies".
            it.path == File(mediaPhoto.folderPath).parent
        } ?: 0
        return count > 0
    }

    /**
     * The same setting drives both the video order and the folder order.
     */
    fun getVideoSort(): ScreenMode.ModeSort {
        return application?.managerModel?.modeScreen?.videoScreenSort ?: ScreenMode.ModeSort.NAME_ASC
    }

    /**
     * A hidden path matches as a substring anywhere in the item path, not only as a prefix. A
     * hidden "/x/a" also drops "/y/x/a/b.mp4" and "/x/ab.mp4". Hidden entries with a null path
     * match nothing, and a null application keeps every item.
     */
    fun removeHidden(list: ArrayList<VideoModel>): ArrayList<VideoModel> {
        val listNoHidden = arrayListOf<VideoModel>()
        list.forEach { item ->
            if (application?.managerModel?.listHidden?.find { model -> model.path?.let { item.path.contains(it) } == true } == null) {
                listNoHidden.add(item)
            }
        }
        return listNoHidden
    }

    fun sortVideos(newList: ArrayList<VideoModel>) {
        Log.d("TAG", "notifyAllPhoto:${newList.size}")
        // Sorts a copy, strips hidden items, then posts the result. postValue may be called from a
        // background thread, but the new value reaches observers later, on the main thread. A mode
        // not listed below posts nothing, so observers keep the previous list.
        when (getVideoSort()) {
            ScreenMode.ModeSort.NAME_ASC -> {
                videosLiveData.postValue(removeHidden(ArrayList(newList.sortedWith(NameAscComparator()))))
            }
            ScreenMode.ModeSort.NAME_DEC -> {
                videosLiveData.postValue(removeHidden(ArrayList(newList.sortedWith(NameDescComparator()))))
            }
            ScreenMode.ModeSort.DATE_ASC -> {
                videosLiveData.postValue(removeHidden(ArrayList(newList.sortedWith(DateAscComparator()))))
            }
            ScreenMode.ModeSort.DATE_DEC -> {
                videosLiveData.postValue(removeHidden(ArrayList(newList.sortedWith(DateDescComparator()))))
            }
            ScreenMode.ModeSort.SIZE_ASC -> {
                videosLiveData.postValue(removeHidden(ArrayList(newList.sortedWith(SizeAscComparator()))))
            }
            ScreenMode.ModeSort.SIZE_DEC -> {
                videosLiveData.postValue(removeHidden(ArrayList(newList.sortedWith(SizeDescComparator()))))
            }
            else -> {

            }
        }
    }

    /**
     * Hidden items are not removed here. In the SIZE modes, folders are ordered by their
     * numberVideo count, not by bytes.
     */
    fun sortFolders(newList: ArrayList<FolderVideo>) {
        when (getVideoSort()) {
            ScreenMode.ModeSort.NAME_ASC -> {
                foldersLiveData.postValue(ArrayList(newList.sortedWith(FolderNameAscComparator())))
            }
            ScreenMode.ModeSort.NAME_DEC -> {
                foldersLiveData.postValue(ArrayList(newList.sortedWith(FolderNameDescComparator())))
            }
            ScreenMode.ModeSort.DATE_ASC -> {
                foldersLiveData.postValue(ArrayList(newList.sortedWith(FolderDateAscComparator())))
            }
            ScreenMode.ModeSort.DATE_DEC -> {
                foldersLiveData.postValue(ArrayList(newList.sortedWith(FolderDateDescComparator())))
            }
            ScreenMode.ModeSort.SIZE_ASC -> {
                foldersLiveData.postValue(ArrayList(newList.sortedWith(FolderCountAscComparator())))
            }
            ScreenMode.ModeSort.SIZE_DEC -> {
                foldersLiveData.postValue(ArrayList(newList.sortedWith(FolderCountDescComparator())))
            }
            else -> {

            }
        }
    }

    /**
     * Reloads videos only; folders and their LiveData are left as they are.
     */
    fun refreshAllVideos() {
        Log.d("TAG_3009", "onRefreshAllVideo")
        position = 0
        videos.clear()
        loadVideos(this)
    }

    /**
     * Clears both lists, then enqueues two separate jobs, one for videos and one for folders.
     */
    fun refreshData() {
        Log.d("TAG", "onRefreshData")
        position = 0
        videos.clear()
        folders.clear()
        loadVideos(this)
        enqueueSuspendWork(LoadVideoFolders(this))
    }

    /**
     * Each item flips its state. An existing entry has only its last matching copy removed;
     * otherwise a new entry is added. If the same path appears twice in the list, it is added and
     * then removed again. The reload runs once, after all items are handled.
     */
    fun toggleFavourites(list: List<VideoModel>) {
        list.forEach { item ->
            val lastIndex =
                application?.managerModel?.listFavourite?.indexOfLast { it.path == item.path }
                    ?: -1
            if (lastIndex >= 0) {
                application?.managerModel?.listFavourite?.removeAt(lastIndex)
            } else {
                // The path is passed in two positions, and the size goes in as the named length
                // argument.
                application?.managerModel?.listFavourite?.add(
                    ApkDocItem(
                        item.path,
                        DocumentType.VIDEO,
                        null,
                        item.name,
                        item.path,
                        item.date,
                        length = item.size
                    )
                )
            }
        }
        application?.loadMediaInBackground()
    }

    /**
     * An item is skipped when its path equals a hidden path or lies under one. For example, hidden
     * "/a/b" or "/a/b/" covers "/a/b/c.mp4" but not "/a/bc.mp4". A null hidden list is searched as
     * empty, although the add below then does nothing. Items added earlier in the same call count,
     * so a repeated path is logged as a duplicate.
     */
    fun addHiddenFiles(list: List<VideoModel>) {
        list.forEach { item ->
            val isExist = (application?.managerModel?.listHidden ?: arrayListOf()).any { folder ->
                folder.path?.let {
                    item.path == it || item.path.startsWith(
                        it.trimEnd('/') + "/"
                    )
                }
                    ?: false
            }
            if (!isExist) {
                application?.managerModel?.listHidden?.add(
                    ApkDocItem(
                        item.path,
                        DocumentType.VIDEO,
                        null,
                        item.name,
                        item.path,
                        item.date,
                        length = item.size
                    )
                )
                val total = application?.managerModel?.listHidden?.size
                Log.e("TAG_HIDDEN", "Total: $total")
            } else {
                Log.e("TAG_HIDDEN", "Duplicate hidden files")
            }
        }
        // Runs even when every item was a duplicate.
        application?.loadMediaInBackground()
    }

    /**
     * Edits the list object held by videosLiveData in place, keeping the old item's position. It
     * then re-sorts, which posts a new list without hidden items. If the old path is not found, it
     * only re-sorts.
     */
    fun replaceVideo(new: VideoModel, old: VideoModel) {
        val index = videosLiveData.value?.indexOfFirst { it.path == old.path }
        if (index != null && index >= 0) {
            videosLiveData.value?.removeAt(index)
            videosLiveData.value?.add(index, new)
        }
        videosLiveData.value?.let { sortVideos(it) }
    }

    /**
     * Names are lowercased with Locale.ROOT, so the order ignores case the same way on every
     * device locale.
     */
    class NameAscComparator : Comparator<VideoModel> {
        override fun compare(o1: VideoModel, o2: VideoModel): Int {
            return compareValues(
                o1.name.lowercase(Locale.ROOT),
                o2.name.lowercase(Locale.ROOT)
            )
        }
    }

    class DateAscComparator : Comparator<VideoModel> {
        override fun compare(o1: VideoModel, o2: VideoModel): Int {
            // compareValues orders a null before any non-null value.
            return compareValues(o1.date, o2.date)
        }
    }

    class SizeAscComparator : Comparator<VideoModel> {
        override fun compare(o1: VideoModel, o2: VideoModel): Int {
            return compareValues(o1.size, o2.size)
        }
    }

    /**
     * The descending comparators swap the arguments instead of negating the result, so ties still
     * compare as 0.
     */
    class NameDescComparator : Comparator<VideoModel> {
        override fun compare(o1: VideoModel, o2: VideoModel): Int {
            return compareValues(
                o2.name.lowercase(Locale.ROOT),
                o1.name.lowercase(Locale.ROOT)
            )
        }
    }

    class DateDescComparator : Comparator<VideoModel> {
        override fun compare(o1: VideoModel, o2: VideoModel): Int {
            return compareValues(o2.date, o1.date)
        }
    }

    class SizeDescComparator : Comparator<VideoModel> {
        override fun compare(o1: VideoModel, o2: VideoModel): Int {
            return compareValues(o2.size, o1.size)
        }
    }

    class FolderNameAscComparator : Comparator<FolderVideo> {
        override fun compare(o1: FolderVideo, o2: FolderVideo): Int {
            return compareValues(
                o1.folderName.lowercase(Locale.ROOT),
                o2.folderName.lowercase(Locale.ROOT)
            )
        }
    }

    class FolderDateAscComparator : Comparator<FolderVideo> {
        override fun compare(o1: FolderVideo, o2: FolderVideo): Int {
            return compareValues(o1.date, o2.date)
        }
    }

    /**
     * Compares the number of videos in each folder.
     */
    class FolderCountAscComparator : Comparator<FolderVideo> {
        override fun compare(o1: FolderVideo, o2: FolderVideo): Int {
            return compareValues(o1.numberVideo, o2.numberVideo)
        }
    }

    class FolderNameDescComparator : Comparator<FolderVideo> {
        override fun compare(o1: FolderVideo, o2: FolderVideo): Int {
            return compareValues(
                o2.folderName.lowercase(Locale.ROOT),
                o1.folderName.lowercase(Locale.ROOT)
            )
        }
    }

    class FolderDateDescComparator : Comparator<FolderVideo> {
        override fun compare(o1: FolderVideo, o2: FolderVideo): Int {
            return compareValues(o2.date, o1.date)
        }
    }

    /**
     * Backs the folder SIZE_DEC mode, putting the folders with the most videos first.
     */
    class FolderCountDescComparator : Comparator<FolderVideo> {
        override fun compare(o1: FolderVideo, o2: FolderVideo): Int {
            return compareValues(o2.numberVideo, o1.numberVideo)
        }
    }
}
