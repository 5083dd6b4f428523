/*
 * Loads one page of images from the media store, limited to the selected buckets and excluding the
 * PDF MIME type, newest modified first. It builds an OR-joined bucket selection and queries with a
 * limit and offset taken from the paging view model. It keeps only rows whose file still exists,
 * then advances the offset, appends the rows to pendingMediaList and posts that list to
 * filteredLiveData. The page field holds a row offset, not a page number, so each call continues
 * where the previous one ended.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.MimeTypeMap
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import java.io.File

class LoadPhotosFromBuckets(
    val paging: MediaListViewModel,
    val mSelectedBuckets: ArrayList<String>,
) : suspend () -> Unit {

    override suspend fun invoke() {
        val listPhotos = ArrayList<MediaPhoto>()
        val mimePdf = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf")
        val bucketCount = mSelectedBuckets.size
        var selection = ""
        // For buckets a, b and c the loop yields three BUCKET_ID = ? tests joined by two ORs.
        for (k in 0 until bucketCount) {
            selection += MediaStore.Images.Media.BUCKET_ID + " = ?"
            if (k < bucketCount - 1) {
                selection += " OR "
            }
        }
        // The parentheses make the AND MIME test apply to every bucket test, not only the last
        // one.
        selection = "($selection) AND ${MediaStore.Images.Media.MIME_TYPE} != ?"

        // Argument order must match the placeholders: bucket IDs first, then the excluded MIME
        // type.
        val args: MutableList<String> = ArrayList()
        for (bucket in mSelectedBuckets) {
            args.add(bucket)
        }
        mimePdf?.run {
            args.add(this)
        }

        val sortOrder = "${MediaStore.Images.Media.DATE_MODIFIED} DESC"
        val dataProjection = arrayOf<String>(
            MediaStore.Images.ImageColumns.DATE_MODIFIED,
            MediaStore.Images.ImageColumns.DATA
        )

        @SuppressLint("Recycle") val cursor: Cursor?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val args2 = Bundle().apply {
                putStringArray(
                    ContentResolver.QUERY_ARG_SORT_COLUMNS,
                    arrayOf(MediaStore.Images.ImageColumns.DATE_MODIFIED)
                )
                putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING)
                putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
                putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, args.toTypedArray())
                putInt(ContentResolver.QUERY_ARG_LIMIT, paging.maxCount)
                // The offset counts rows. For example, after two calls with maxCount 50 it is 100.
                putInt(ContentResolver.QUERY_ARG_OFFSET, paging.page)
            }
            cursor = MainApplication.appContext.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                dataProjection,
                args2,
                null
            )
        } else {
            cursor = MainApplication.appContext.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, dataProjection, selection, args.toTypedArray(),
                "$sortOrder LIMIT ${paging.maxCount} OFFSET ${paging.page}"
            )
        }

        cursor?.use {
            cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED)
            val idPath = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)

            while (cursor.moveToNext()) {
                // A null path becomes empty, which gives the default name and then fails the
                // exists check, so the row is skipped.
                val path = cursor.getString(idPath) ?: ""
                var fileName = "No name.jpg"
                if (!TextUtils.isEmpty(path)) {
                    // For /sdcard/DCIM/a.jpg, lastIndexOf returns 12 and plus one gives 13, so the
                    // name is a.jpg. A path with no slash gives 0 and keeps the whole string.
                    val lastIndex = path.lastIndexOf("/") + 1
                    fileName = path.substring(lastIndex)
                }

                val length = File(path).length()

                val file = File(cursor.getString(idPath) ?: "")
                if (!file.exists()) continue

                // The stored time is the file's own lastModified, not the DATE_MODIFIED column
                // used for sorting.
                val photo = MediaPhoto(path, fileName, file.lastModified(), length)
                listPhotos.add(photo)
            }

            // The offset grows by maxCount even when fewer rows came back or rows were skipped,
            // but only when the cursor is non-null.
            paging.page += paging.maxCount
            paging.pendingMediaList.addAll(listPhotos)
            // Posts the whole accumulated list, not just this page.
            paging.filteredLiveData.postValue(paging.pendingMediaList)
        }
    }
}
