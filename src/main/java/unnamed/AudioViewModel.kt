/*
 * Loads audio files from Android's MediaStore, groups them by parent folder, and publishes sorted
 * song and folder lists to the UI through LiveData. Each scan runs off the main thread and refills
 * the shared songs or folders list in place. Its UI-thread step then calls sortSongs or
 * sortFolders, which sort a copy by the stored sort mode and post it. Songs matched by the hidden
 * list are dropped before posting, and folders are built only from songs not hidden, so the folder
 * scan must run after the song scan. Favourite and hidden entries live in lists on the
 * application's manager model, which this class edits and then asks to reload media.
 */
package unnamed

import android.annotation.SuppressLint
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.model.ScreenMode
import com.dorvetor.filemanager.screen.media.audio.model.FolderAudio
import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.utils.DocumentType
import java.io.File
import java.util.Locale
import kotlin.comparisons.compareValues

class AudioViewModel : BaseViewModel() {
    /**
     * Receives a freshly built, sorted and hidden-filtered list on each sortSongs call, never the
     * songs field itself.
     */
    val songsLiveData: MutableLiveData<ArrayList<SongModel>> = MutableLiveData()
    val foldersLiveData: MutableLiveData<ArrayList<FolderAudio>> = MutableLiveData()
    /**
     * Working list filled by the scan actions. It is cleared and refilled rather than reassigned,
     * so any holder of this instance sees the new contents.
     */
    var songs: ArrayList<SongModel> = arrayListOf()
    var folders: ArrayList<FolderAudio> = arrayListOf()

    val hiddenSongsLiveData: MutableLiveData<ArrayList<SongModel>> = MutableLiveData()
    /** Songs of the folders asked for by findFolderSongsByFolderIds. */
    val folderSongsLiveData: MutableLiveData<ArrayList<SongModel>> = MutableLiveData()
    /**
     * Shown code uses only index 0, newest-added first, as the MediaStore sort order.
     */
    internal val sortClauses = arrayOf(
        MediaStore.Audio.AudioColumns.DATE_ADDED + " DESC",
        MediaStore.Audio.AudioColumns.TITLE,
        MediaStore.Files.FileColumns.SIZE + " DESC"
    )

    /**
     * Read once at construction and may be null; every use goes through a safe call, so a null app
     * makes favourite and hidden checks report false and leaves the lists untouched.
     */
    val app = MainApplication.instance

    /**
     * Returns the MediaStore Files ids of every entry in the given bucket (folder), in no
     * requested order; the ids can include non-audio files.
     */
    fun queryBucketIds(BucketID: Int): MutableList<Int> {
        val sortedList: MutableList<Int> = ArrayList()
        val mFileUri = MediaStore.Files.getContentUri("external")
        val contentResolver = MainApplication.appContext.contentResolver
        val cursor =
            contentResolver?.query(
                mFileUri,
                arrayOf(MediaStore.Files.FileColumns._ID),
                MediaStore.Files.FileColumns.BUCKET_ID + " = " + BucketID,
                null,
                null
            )
        // A null cursor, for example when the resolver is missing, leaves the list empty.
        cursor?.use {
            while (it.moveToNext()) {
                sortedList.add(it.getInt(0))
            }
        }
        return sortedList
    }

    /**
     * Runs one query against the external audio table and converts each row with readSong. A row
     * that throws during conversion is skipped. A failed query, including a missing permission,
     * returns whatever was collected so far, which here is an empty list.
     */
    internal fun querySongs(
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): java.util.ArrayList<SongModel> {
        val songs = java.util.ArrayList<SongModel>()
        try {
            val contentResolver = MainApplication.appContext.contentResolver
            // query
            val cursor = contentResolver?.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                selection,
                selectionArgs,
                sortOrder
            )

            try {
                cursor.use {
                    // An empty cursor returns an empty list without entering the loop.
                    if (it != null && it.count > 0) {
                        while (it.moveToNext()) {
                            try {
                                songs.add(readSong(it))
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        } catch (e: java.lang.SecurityException) {

        } catch (e: java.lang.Exception) {

        }

        return songs
    }

    /**
     * True when at least one favourite entry has exactly this song's path; unlike removeHidden, no
     * substring match is used.
     */
    fun isFavourite(songModel: SongModel): Boolean {
        val count =
            app?.managerModel?.listFavourite?.count { apkDocItem -> apkDocItem.path == songModel.path }
        return count != null && count > 0
    }

    fun getSort(): ScreenMode.ModeSort {
        // Falls back to NAME_ASC when the app or its manager model is null.
        return app?.managerModel?.modeScreen?.audioScreenSort ?: ScreenMode.ModeSort.NAME_ASC
    }

    @SuppressLint("Range")
    private fun readSong(query: Cursor): SongModel {
        val title = query.getString(query.getColumnIndex(MediaStore.Audio.Media.TITLE))

        val id = query
            .getString(query.getColumnIndex(MediaStore.Audio.Media._ID)) ?: "Unknown"

        val album = query
            .getString(query.getColumnIndex(MediaStore.Audio.Media.ALBUM)) ?: "Unknown"

        val artist = query
            .getString(query.getColumnIndex(MediaStore.Audio.Media.ARTIST)) ?: "Unknown"

        val path = query
            .getString(query.getColumnIndex(MediaStore.Audio.Media.DATA))

        val duration =
            query.getLong(query.getColumnIndex(MediaStore.Audio.Media.DURATION))

        val thumb_id = query
            .getLong(query.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)).toString()

        val sArtworkUri = Uri
            .parse("content://media/external/audio/albumart")
        val thumb_uri =
            Uri.withAppendedPath(sArtworkUri, thumb_id)
                .toString()

        // The displayed title is the file name, not the TITLE column: "/storage/Music/a.mp3" gives
        // "a.mp3".
        val name = if (!TextUtils.isEmpty(path)) {
            path.substring(path.lastIndexOf("/") + 1)
        } else {
            "Unknown.mp3"
        }

        val date = File(path).lastModified()

        val size = File(path).length()
        return SongModel(
            id = id,
            title = name,
            album = album,
            artist = artist,
            duration = duration,
            size = size,
            date = date,
            path = path,
            artUri = thumb_uri
        )
    }

    /**
     * Compares titles lower-cased with Locale.ROOT, so "Beta" and "beta" compare equal;
     * compareValues places a null title before any non-null one.
     */
    class SongTitleAscComparator : Comparator<SongModel> {
        @SuppressLint("DefaultLocale")
        override fun compare(a: SongModel, b: SongModel): Int {
            return compareValues(
                a.title?.lowercase(Locale.ROOT), b.title?.lowercase(Locale.ROOT)
            )
        }
    }

    class SongDateAscComparator : Comparator<SongModel> {
        override fun compare(a: SongModel, b: SongModel): Int {
            return compareValues(a.date, b.date)
        }
    }

    class SongSizeAscComparator : Comparator<SongModel> {
        override fun compare(a: SongModel, b: SongModel): Int {
            return compareValues(a.size, b.size)
        }
    }

    /**
     * The descending comparators swap the arguments, so null values sort last.
     */
    class SongTitleDescComparator : Comparator<SongModel> {
        override fun compare(a: SongModel, b: SongModel): Int {
            return compareValues(
                b.title?.lowercase(Locale.ROOT), a.title?.lowercase(Locale.ROOT)
            )
        }
    }

    class SongDateDescComparator : Comparator<SongModel> {
        override fun compare(a: SongModel, b: SongModel): Int {
            return compareValues(b.date, a.date)
        }
    }

    class SongSizeDescComparator : Comparator<SongModel> {
        override fun compare(a: SongModel, b: SongModel): Int {
            return compareValues(b.size, a.size)
        }
    }

    /**
     * Requires a non-null name on both folders; a null name throws. Folders built by
     * MediaFolderScanner always get a name from File(path).name.
     */
    class FolderNameAscComparator : Comparator<FolderAudio> {
        override fun compare(a: FolderAudio, b: FolderAudio): Int {
            return compareValues(
                a.name!!.lowercase(Locale.ROOT), b.name!!.lowercase(Locale.ROOT)
            )
        }
    }

    class FolderDateAscComparator : Comparator<FolderAudio> {
        override fun compare(a: FolderAudio, b: FolderAudio): Int {
            return compareValues(a.date, b.date)
        }
    }

    class FolderCountAscComparator : Comparator<FolderAudio> {
        override fun compare(a: FolderAudio, b: FolderAudio): Int {
            return compareValues(a.count, b.count)
        }
    }

    class FolderNameDescComparator : Comparator<FolderAudio> {
        override fun compare(a: FolderAudio, b: FolderAudio): Int {
            return compareValues(
                b.name!!.lowercase(Locale.ROOT), a.name!!.lowercase(Locale.ROOT)
            )
        }
    }

    class FolderDateDescComparator : Comparator<FolderAudio> {
        override fun compare(a: FolderAudio, b: FolderAudio): Int {
            return compareValues(b.date, a.date)
        }
    }

    class FolderCountDescComparator : Comparator<FolderAudio> {
        override fun compare(a: FolderAudio, b: FolderAudio): Int {
            return compareValues(b.count, a.count)
        }
    }

    /**
     * Returns a new list without every song whose path contains any hidden entry's path as a
     * substring. For example, a hidden "/Music/x" removes "/Music/x/a.mp3". The input list is not
     * changed.
     */
    fun removeHidden(sortedList: ArrayList<SongModel>): ArrayList<SongModel> {
        val mList: ArrayList<SongModel> = arrayListOf()
        for (item in sortedList) {

            val count =
                app?.managerModel?.listHidden?.count { apkDocItem ->
                    apkDocItem.path != null && item.path.contains(
                        apkDocItem.path.toString()
                    )
                }
            val isHidden = count != null && count > 0
            if (!isHidden) {
                mList.add(item)
            }
        }
        return mList
    }

    /**
     * Sorts a copy of newList by the saved mode, removes hidden songs and posts the result with
     * postValue, so it can be called from any thread. Sort modes other than the six listed post
     * nothing.
     */
    fun sortSongs(newList: ArrayList<SongModel>) {
        when (getSort()) {
            ScreenMode.ModeSort.NAME_ASC -> {
                val sortList = ArrayList(newList.sortedWith(SongTitleAscComparator()))
                songsLiveData.postValue(removeHidden(sortList))
            }

            ScreenMode.ModeSort.NAME_DEC -> {
                songsLiveData.postValue(
                    removeHidden(
                        ArrayList(
                            newList.sortedWith(SongTitleDescComparator())
                        )
                    )
                )
            }

            ScreenMode.ModeSort.DATE_ASC -> {
                songsLiveData.postValue(
                    removeHidden(
                        ArrayList(
                            newList.sortedWith(SongDateAscComparator())
                        )
                    )
                )
            }

            ScreenMode.ModeSort.DATE_DEC -> {
                songsLiveData.postValue(
                    removeHidden(
                        ArrayList(
                            newList.sortedWith(SongDateDescComparator())
                        )
                    )
                )
            }

            ScreenMode.ModeSort.SIZE_ASC -> {
                songsLiveData.postValue(
                    removeHidden(
                        ArrayList(
                            newList.sortedWith(SongSizeAscComparator())
                        )
                    )
                )
            }

            ScreenMode.ModeSort.SIZE_DEC -> {
                songsLiveData.postValue(
                    removeHidden(
                        ArrayList(
                            newList.sortedWith(SongSizeDescComparator())
                        )
                    )
                )
            }

            else -> {}
        }
    }

    /**
     * Both SIZE modes order folders by count, not by byte size. Folders are not filtered against
     * the hidden list here: MediaFolderScanner groups only the songs not hidden.
     */
    fun sortFolders(list: ArrayList<FolderAudio>) {
        // Sorts a copy and posts it; the input list keeps its order.
        when (getSort()) {
            ScreenMode.ModeSort.NAME_ASC -> {
                foldersLiveData.postValue(ArrayList(list.sortedWith(FolderNameAscComparator())))
            }

            ScreenMode.ModeSort.NAME_DEC -> {
                foldersLiveData.postValue(
                    ArrayList(
                        list.sortedWith(
                            FolderNameDescComparator()
                        )
                    )
                )
            }

            ScreenMode.ModeSort.DATE_ASC -> {
                foldersLiveData.postValue(
                    ArrayList(
                        list.sortedWith(
                            FolderDateAscComparator()
                        )
                    )
                )
            }

            ScreenMode.ModeSort.DATE_DEC -> {
                foldersLiveData.postValue(
                    ArrayList(
                        list.sortedWith(
                            FolderDateDescComparator()
                        )
                    )
                )
            }

            ScreenMode.ModeSort.SIZE_ASC -> {
                foldersLiveData.postValue(
                    ArrayList(
                        list.sortedWith(
                            FolderCountAscComparator()
                        )
                    )
                )
            }

            ScreenMode.ModeSort.SIZE_DEC -> {
                foldersLiveData.postValue(
                    ArrayList(
                        list.sortedWith(
                            FolderCountDescComparator()
                        )
                    )
                )
            }

            else -> {}
        }
    }

    /**
     * Full rescan: fetches all audio newest-added first, copies it into viewModel.songs, and then
     * publishes it through sortSongs on the UI thread.
     */
    class SongScanAction(private val viewModel: AudioViewModel) : SuspendingWork<Void?>() {

        override fun runBackground(): Void? {
            val listData: MutableList<SongModel> =
                viewModel.querySongs(null, null, viewModel.sortClauses[0])
            // List equality compares elements with SongModel.equals; equal lists leave the field
            // untouched.
            if (viewModel.songs != listData) {
                viewModel.songs.clear()
                viewModel.songs.addAll(listData)
            }
            return null
        }

        override fun runUiThread(result: Void?) {
            viewModel.sortSongs(viewModel.songs)
        }
    }

    /**
     * Groups the non-hidden songs by parent directory in first-seen order and stores the groups in
     * viewModel.folders. It reads viewModel.songs, so it sees only what the last song scan or
     * folder load left there.
     */
    class MediaFolderScanner(private val viewModel: AudioViewModel) : SuspendingWork<Void?>() {
        override fun runBackground(): Void? {
            val HashArray = LinkedHashMap<Int, FolderAudio>()
            viewModel.removeHidden(viewModel.songs).forEach {
                // The key is the case-sensitive hash of the parent path, e.g. "/a/b/c.mp3" keys on
                // "/a/b". parentId instead hashes the lower-cased path to match MediaStore bucket
                // ids.
                HashArray.getOrPut(
                    it.path.substring(
                        0,
                        it.path.lastIndexOf("/")
                    ).hashCode()
                ) {
                    // parentId is MediaStore's bucket id: the hash of the lower-cased folder path.
                    FolderAudio(arrayListOf(), 0, parentId = it.path.substring(0, it.path.lastIndexOf("/")).lowercase(Locale.ROOT).hashCode())
                }.apply {
                    path = it.path.substring(0, it.path.lastIndexOf("/"))
                    name = File(path).name
                    // Date and size are overwritten for every song added, so each folder ends with
                    // the values of its last song's file.
                    date = File(it.path).lastModified()
                    size = File(it.path).length()
                    // Set before the add, so count equals audios.size once the song is appended.
                    count = audios.size + 1
                    audios.add(it)
                }
            }
            val list = ArrayList(HashArray.map {
                return@map it.value
            }.toList())
            // The folder list is replaced in place only when its contents differ, so references to
            // viewModel.folders stay valid.
            if (viewModel.folders != list) {
                viewModel.folders.clear()
                viewModel.folders.addAll(list)
            }
            return null
        }

        override fun runUiThread(result: Void?) {
            viewModel.sortFolders(viewModel.folders)
        }
    }

    /**
     * Loads the songs of one folder: it lists the bucket's file ids, then runs one audio query per
     * id. Non-audio ids match no audio row and add nothing.
     */
    class LoadSongsCoroutine(private val viewModel: AudioViewModel, private val bucketId: Int) :
        SuspendingWork<Void?>() {
        override fun runBackground(): Void? {
            val listID = viewModel.queryBucketIds(bucketId)
            val listData: ArrayList<SongModel> = arrayListOf()
            // Order follows the id list from queryBucketIds; the per-id sort clause has no effect
            // because each query matches at most one row.
            listID.forEach {
                    viewModel.querySongs(
                        MediaStore.Files.FileColumns._ID + "=?",
                        arrayOf(it.toString()),
                        viewModel.sortClauses[0]
                    )
                        .apply {
                            listData.addAll(this)
                        }
            }
            // Replaces viewModel.songs with the folder's songs, so a later MediaFolderScanner
            // would group only this folder.
            if (viewModel.songs != listData) {
                viewModel.songs.clear()
                viewModel.songs.addAll(listData)
            }

            return null
        }

        override fun runUiThread(result: Void?) {
            viewModel.sortSongs(viewModel.songs)
        }

    }

    /**
     * Clears both working lists at once on the caller's thread, before the background scans refill
     * them.
     */
    fun reloadAudio() {
        songs.clear()
        folders.clear()
        // Folders are grouped from the scanned songs, so they are scanned after them.
        FileHelpers.enqueueSuspendWork { SongScanAction(this).invoke(); MediaFolderScanner(this).invoke() }
    }

    /**
     * Queries the songs of each folder (MediaStore bucket id) in list order off the main thread
     * and posts them together to folderSongsLiveData.
     */
    fun findFolderSongsByFolderIds(parentIdList: ArrayList<Int>) {
        FileHelpers.enqueueSuspendWork {
            val result = arrayListOf<SongModel>()
            parentIdList.forEach { id ->
                result.addAll(querySongs(MediaStore.Files.FileColumns.BUCKET_ID + "=?", arrayOf(id.toString()), sortClauses[0]))
            }
            folderSongsLiveData.postValue(result)
        }
    }

    /**
     * Only the enqueue happens here; folders is cleared right away on the caller's thread, before
     * the queued load runs.
     */
    fun loadFolder(bucketId: Int) {
        FileHelpers.enqueueSuspendWork(
            LoadSongsCoroutine(
                this,
                bucketId
            )
        )
        folders.clear()
    }

    /**
     * Flips the favourite state of each song. An existing entry with the same path is removed (the
     * last match), otherwise a new AUDIO entry keyed by path is added. The app reload runs once
     * after the whole list.
     */
    fun toggleFavourites(list: List<SongModel>) {
        for (item in list) {
            val count =
                app?.managerModel?.listFavourite?.count { apkDocItem -> apkDocItem.path == item.path }
            val isHidden =
                count != null && count > 0
            if (isHidden) {
                val index =
                    app?.managerModel?.listFavourite?.indexOfLast { apkDocItem -> apkDocItem.path == item.path }
                // index cannot be -1 here, because count above found at least one matching entry.
                app?.managerModel?.listFavourite?.removeAt(index!!)
            } else {
                Log.d("TAG", "saveDataFavourite:" + item.duration)
                app?.managerModel?.listFavourite?.add(
                    ApkDocItem(
                        path = item.path,
                        documentType = DocumentType.AUDIO,
                        name = item.title,
                        id = item.path,
                        dateModifier = item.date,
                        duration = item.duration,
                        length = item.size,
                    )
                )
            }
        }
        app?.loadMediaInBackground()
    }

    /**
     * A song is skipped when it is, or lies under, any hidden entry's path, such as a parent
     * folder's path. New entries store the full song path.
     */
    fun hideSongs(list: List<SongModel>) {
        // Checked per song against the list as it grows, so a duplicate song in the input is added
        // only once.
        list.forEach { song ->
            val count =
                app?.managerModel?.listHidden?.count { apkDocItem -> apkDocItem.path != null && (song.path == apkDocItem.path || song.path.startsWith(apkDocItem.path.toString().trimEnd('/') + "/")) }
            val isHidden = count != null && count > 0
            if (!isHidden) {
                app?.managerModel?.listHidden?.add(
                    ApkDocItem(
                        path = song.path,
                        documentType = DocumentType.AUDIO,
                        name = song.title,
                        id = song.path,
                        dateModifier = song.date,
                        duration = song.duration,
                        length = song.size,
                    )
                )
                val total = app?.managerModel?.listHidden?.size
                Log.e("sampleuser", "Total: $total")
            } else {
                Log.e("sampleuser", "Duplicate hidden files")
            }
        }
        app?.loadMediaInBackground()
    }

    /**
     * Edits the list held by songsLiveData in place, putting new at old's position matched by
     * path. It then re-sorts and posts a new filtered list. When old is not found, the list is
     * still re-sorted and posted unchanged.
     */
    fun replaceSong(new: SongModel, old: SongModel) {
        val index = songsLiveData.value?.indexOfFirst { item -> item.path == old.path }
        if (index != null && index >= 0) {
            songsLiveData.value?.removeAt(index)
            songsLiveData.value?.add(index, new)
        }
        // Passing the current LiveData list means the posted list is a different, freshly filtered
        // instance.
        songsLiveData.value?.let { sortSongs(it) }
    }
}
