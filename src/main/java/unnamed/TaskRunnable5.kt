/*
 * Runs one of two jobs chosen by type. Type 1 shows or hides the large-files empty view by the
 * adapter's item count. Any other value counts device music in MediaStore and posts that count,
 * minus hidden paths, to the view model's countData. A target of the wrong class throws
 * ClassCastException.
 */
package unnamed

import android.provider.MediaStore
import android.util.Log
import com.dorvetor.filemanager.MainApplication

class TaskRunnable5(private val target: Any, private val type: Int) : Runnable {

  override fun run() {
    when (type) {
      1 -> {
        val fragment = target as LargeFilesFragment
        // A null adapter or null items counts as 0, so the empty view is shown.
        val size = fragment.adapter?.items?.size ?: 0
        if (size > 0) {
          fragment.setLoadingVisible(false)
          fragment.binding
            ?.emptyView
            ?.let { ViewUtils.hide(it) }
        } else {
          fragment.setLoadingVisible(false)
          fragment.binding
            ?.emptyView
            ?.let { ViewUtils.show(it) }
        }
      }
      else -> {
        val viewModel = target as MediaListViewModel2
        val paths = ArrayList<String>()
        val projection = arrayOf("_data")
        MainApplication.appContext.contentResolver
          .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "is_music != 0", null, viewModel.sortOrders[0], null)
          ?.use { cursor ->
            if (cursor.moveToFirst()) {
              do {
                paths.add(cursor.getString(cursor.getColumnIndex("_data")))
              } while (cursor.moveToNext())
            }
            // postValue hands the count to the main thread, so this can run off it.
            viewModel.countData.postValue(viewModel.excludeHiddenPaths(paths).size)
            Log.e("devlog1409", "Curso: ${cursor.count}")
          }
      }
    }
  }
}
