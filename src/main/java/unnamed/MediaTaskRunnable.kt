/*
 * Runnable that queries MediaStore for the paths of all external videos, newest modified first,
 * and posts to the view model's positionData how many paths remain after excludeHiddenPaths.
 */
package unnamed

import android.content.Context
import android.provider.MediaStore
import android.util.Log

/**
 * kind picks the casts: 1 view and texture, else context and view model.
 */
class MediaTaskRunnable(private val first: Any, private val second: Any, private val kind: Int) : Runnable {

    override fun run() {
        // The when has only an else branch, so every kind runs the video count below.
        when (kind) {
            else -> {
                val context = first as Context
                val viewModel = second as MediaListViewModel2
                val paths = ArrayList<String>()
                Log.e("devlog0610", "getAllImageInDevice")
                val allVideoContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                val projection = arrayOf(MediaStore.Video.Media.DATA)
                // A null resolver or cursor skips the loop, and nothing is posted.
                val cursor = context.contentResolver?.query(
                    allVideoContentUri,
                    projection,
                    null,
                    null,
                    MediaStore.Video.Media.DATE_MODIFIED + " DESC"
                )
                cursor?.use {
                    while (cursor.moveToNext()) {
                        val columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                        // A null DATA value is stored as an empty string, so the row still counts
                        // before filtering.
                        paths.add(cursor.getString(columnIndexData).orEmpty())
                    }
                    viewModel.positionData.postValue(viewModel.excludeHiddenPaths(paths).size)

                    Log.e("devlog1409", "Curso: ${it.count}")
                    cursor.close()
                }
            }
        }
    }
}
