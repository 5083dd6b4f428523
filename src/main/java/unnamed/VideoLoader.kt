/*
 * Loads one page of videos from MediaStore for the given buckets, newest modified first, and
 * excludes the PDF MIME type. Only rows whose file exists on disk are turned into VideoModel
 * entries. The view model's position and maxCount give the page's offset and size. After a page is
 * read, the offset advances, the entries are appended to filteredVideos, and the whole accumulated
 * list is posted. Repeated calls therefore fetch successive pages.
 */
package unnamed

import android.content.ContentResolver
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.MimeTypeMap
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.screen.media.video.model.VideoModel
import java.io.File

class VideoLoader (
    private val loader: VideoListViewModel,
    private val bucketIds: ArrayList<String>
) {

    fun load() {
        val temp: ArrayList<VideoModel> = arrayListOf()
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf")
        var selection = ""
        // Joins one placeholder per bucket with OR, so two ids give "bucket_id = ? OR bucket_id =
        // ?".
        for (i in bucketIds.indices) {
            selection += "${MediaStore.Audio.Media.BUCKET_ID} = ?"
            if (i < bucketIds.size - 1) {
                selection += " OR "
            }
        }

        // The parentheses keep the OR group apart from the MIME test. With two ids the arguments
        // become [id1, id2, pdfMime] and fill the placeholders in that order.
        selection = "($selection) AND mime_type != ?"
        val selectionArgs = ArrayList(bucketIds)
        if (mimeType != null) {
            selectionArgs.add(mimeType)
        }

        // From API R the sort, limit and offset go in a query-argument Bundle.
        val cursor: Cursor? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Use the 'ContentResolver.query' overload that takes a 'Bundle' of query arguments
            val queryArgs = Bundle().apply {
                putStringArray(
                    ContentResolver.QUERY_ARG_SORT_COLUMNS,
                    arrayOf(MediaStore.Audio.Media.DATE_MODIFIED)
                )
                putInt(
                    ContentResolver.QUERY_ARG_SORT_DIRECTION,
                    ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
                )
                putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
                putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs.toTypedArray())
                putInt(ContentResolver.QUERY_ARG_LIMIT, loader.maxCount)
                putInt(ContentResolver.QUERY_ARG_OFFSET, loader.position)
            }

            MainApplication.appContext.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION),
                queryArgs, // pass the arguments
                null
            )
        } else {
            // Below API R, the limit and offset are appended to the sort-order string. With
            // maxCount 50 and position 100 it reads "date_modified DESC LIMIT 50 OFFSET 100".
            MainApplication.appContext.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION),
                selection, // pass the selection as-is
                selectionArgs.toTypedArray(), // convert ArrayList back to Array
                MediaStore.Video.Media.DATE_MODIFIED + " DESC LIMIT " + loader.maxCount + " OFFSET " + loader.position
            )
        }

        // A null cursor returns early, so the position is not advanced and nothing is posted.
        if (cursor == null) { return }

        cursor.use {
            val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
            while (cursor.moveToNext()) {
                val targetPath = cursor.getString(dataColumn) ?: ""
                var displayName = "No name.mp4"
                if (!TextUtils.isEmpty(targetPath)) {
                    // Keeps the text after the last slash, so "/storage/a/clip.mp4" gives
                    // "clip.mp4". An empty path keeps the default name.
                    displayName = targetPath.substring(targetPath.lastIndexOf("/") + 1)
                }
                // Read before the existence check; File.length() gives 0 for a missing file.
                val size = File(targetPath).length()

                val targetFile = File(cursor.getString(dataColumn) ?: "")
                // Rows whose file no longer exists are dropped, so a page can yield fewer than
                // maxCount entries.
                if (targetFile.exists()) {
                    var duration: Long? = null
                    val durationColumn = cursor.getColumnIndex(MediaStore.Video.Media.DURATION)
                    // A null duration is stored as 0.
                    if (!cursor.isNull(durationColumn)) {
                        duration = cursor.getLong(durationColumn)
                    }

                    val lastModified = targetFile.lastModified()

                    val model = VideoModel(targetPath, displayName, lastModified, duration ?: 0L, size)
                    temp.add(model)
                }
            }

            // The offset advances by the full page size even when rows were dropped. This keeps it
            // in step with the query's row offset, so 0 becomes 50 with maxCount 50.
            loader.position += loader.maxCount
            loader.filteredVideos.addAll(temp)

            // postValue can be called off the main thread and delivers the full accumulated list,
            // not only this page.
            loader.filteredVideosLiveData.postValue(loader.filteredVideos)
        }
    }
}
