/*
 * Queries the media store for image file paths, drops hidden ones through the view model, and
 * posts the remaining count with postValue, which may be called from a worker thread.
 */
package unnamed

import android.content.Context
import android.provider.MediaStore

/**
 * Counts the device's images, newest first, and posts the count left after hidden paths are
 * removed.
 */
class AppContextTaskRunnable(private val context: Context, private val viewModel: MediaListViewModel2) : Runnable {
    override fun run() {
        val paths = ArrayList<String>()
        context.contentResolver?.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media.DATA),
            null,
            null,
            MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        )?.use { cursor ->
            val column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            while (cursor.moveToNext()) {
                // A null DATA value is kept as an empty string, so it still counts unless
                // excludeHiddenPaths drops it.
                paths.add(cursor.getString(column).orEmpty())
            }
        }
        viewModel.selectionData.postValue(viewModel.excludeHiddenPaths(paths).size)
    }
}
