/*
 * Queries the device's external image collection through the content resolver and turns each row
 * into a MediaPhoto, optionally limited to one bucket. Rows arrive newest-modified first and are
 * gathered in a local list. Only after the cursor is closed are they appended to the view model's
 * mediaList, and then sortMedia runs over it. The function has no withContext of its own, so the
 * query blocks whatever thread the caller runs it on.
 */
package unnamed

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto

class ImageLoadTask(private val viewModel: MediaListViewModel, private val context: Context) : suspend () -> Unit {

    override suspend fun invoke() {
        Log.e("devtag1410","getAllImageInDevice")

        val imageList = ArrayList<MediaPhoto>()

        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_MODIFIED,
            MediaStore.Images.ImageColumns.SIZE
        )

        // Rows whose MIME type equals the one mapped from the pdf extension are excluded by the !=
        // condition.
        val mimeTypePdf = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf")

        // A null or blank bucketId queries every bucket. Otherwise the bucket filter comes first,
        // so the placeholder order must match selectionArgs below.
        val selection = if (viewModel.bucketId.isNullOrBlank()) {
            "${MediaStore.Images.ImageColumns.MIME_TYPE}!=?"
        } else {
            "${MediaStore.Images.ImageColumns.BUCKET_ID}=? AND ${MediaStore.Images.ImageColumns.MIME_TYPE}!=?"
        }

        val selectionArgs = if (viewModel.bucketId.isNullOrBlank()) {
            arrayOf(mimeTypePdf)
        } else {
            arrayOf(viewModel.bucketId, mimeTypePdf)
        }

        val sortOrder = "${MediaStore.Images.ImageColumns.DATE_MODIFIED} DESC"

        context.contentResolver?.query(collection, projection, selection, selectionArgs, sortOrder)?.use { cursor ->
            while (cursor.moveToNext()) {
                val imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)).orEmpty()
                // These are column indexes; the values are read when MediaPhoto is built.
                val imageDateTaken =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED)
                val imageSize = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE)

                val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))

                val uri: Uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)

                // The name is the text after the last slash. With no slash, lastIndexOf gives -1,
                // so "a.jpg" stays "a.jpg".
                val imageName = imagePath.substring(imagePath.lastIndexOf("/") + 1)

                // DATE_MODIFIED is stored in seconds and multiplied by 1000 to give milliseconds,
                // e.g. 5 becomes 5000.
                imageList.add(
                    MediaPhoto(
                        imagePath,
                        imageName,
                        cursor.getLong(imageDateTaken) * 1000,
                        cursor.getLong(imageSize),
                        id,
                        uri
                    )
                )
            }
        }

        // Rows are added in one step after the cursor closes, and sortMedia then reorders the
        // combined list.
        viewModel.mediaList.addAll(imageList)
        viewModel.sortMedia(viewModel.mediaList)
        Log.e("devtag0610","getAllImageInDevice")
    }
}
