/*
 * Loads every music entry from the device's external audio store and adds it to the view model's
 * song list. The media store is queried for rows whose music flag is non-zero, ordered by the view
 * model's first sort clause. A SongModel is built for each row and the cursor is closed. All
 * results are then appended to owner.songs and re-sorted through sortSongs.
 */
package unnamed

import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import java.io.File

class SongScanAction(
    val owner: AudioViewModel,
) : suspend () -> Unit {

    override suspend fun invoke() {
        Log.e("tracer1410", "getAllSongsInDevice")
        val listSongs = arrayListOf<SongModel>()
        val columns = arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.ALBUM_ID
        )
        val selection = "${MediaStore.Audio.Media.IS_MUSIC} != 0"

        val cursor: Cursor? = MainApplication.appContext.contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            columns,
            selection,
            null,
            owner.sortClauses[0],
            null
        )

        // A null cursor skips the loop, so only the sort runs, on the songs already in the list.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    val title =
                        cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE))

                    val id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID))
                        ?: "Unknown"

                    val album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM))
                        ?: "Unknown"

                    val group =
                        cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST))
                            ?: "Unknown"

                    val path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA))

                    // Date and size come from the file on disk, not from the store. A null path
                    // gives 0, and File also returns 0 for a missing file.
                    val dateDate = if (path != null) File(path).lastModified() else 0L

                    val fileSize = if (path != null) File(path).length() else 0L

                    val duration =
                        cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION))

                    val albumId =
                        cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID))
                            .toString()

                    val sArtworkUri = "content://media/external/audio/albumart"

                    // The art URI is the album art base with the album id appended as its last
                    // segment, so an id of 12 ends in /12.
                    val art = Uri.withAppendedPath(Uri.parse(sArtworkUri), albumId).toString()

                    // The title is the file name: "/music/a.mp3" splits at the last slash into
                    // "a.mp3", a path with no slash is kept whole, and a null or empty path keeps
                    // this default.
                    var relPath = "Unknown.mp3"
                    if (!TextUtils.isEmpty(path)) {
                        val index = path.lastIndexOf("/")
                        relPath = path.substring(index + 1)
                    }

                    listSongs.add(
                        SongModel(
                            id = id,
                            title = relPath,
                            album = album,
                            artist = group,
                            duration = duration,
                            size = fileSize,
                            date = dateDate,
                            path = path.orEmpty(),
                            artUri = art
                        )
                    )
                } while (cursor.moveToNext())
            }
            cursor.close()
        }

        // Results are appended, so existing songs stay and a second run adds the same songs again.
        owner.songs.addAll(listSongs)
        owner.sortSongs(newList = owner.songs)
    }
}
