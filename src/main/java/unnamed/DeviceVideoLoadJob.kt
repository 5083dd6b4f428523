/*
 * Queries MediaStore for videos, newest first, optionally limited to the view model's bucket. It
 * builds one VideoModel per row and appends them to the view model's videos, then sorts that whole
 * list.
 */
package unnamed

import android.content.Context
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap
import com.dorvetor.filemanager.screen.media.video.model.VideoModel

fun DeviceVideoLoadJob(viewModel: VideoListViewModel, context: Context) {
  Log.e("devlog1410", "getAllVideoInDevice")
  val videoList = arrayListOf<VideoModel>()
  val collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

  val projection = arrayOf("_data", "date_modified", "_size", "duration")

  // Both selections exclude the MIME type mapped to the pdf extension.
  val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf")

  // Without a bucket id every video on the device is loaded
  val keyPath = viewModel.keyPath
  val selection: String
  val selectionArgs: Array<String?>
  if (keyPath.isNullOrBlank()) {
    selection = "mime_type!=?"
    selectionArgs = arrayOf(mime)
  } else {
    selection = "bucket_id=? AND mime_type!=?"
    selectionArgs = arrayOf(keyPath, mime)
  }

  context.contentResolver?.query(
    collection,
    projection,
    selection,
    selectionArgs,
    "date_modified DESC"
  )?.use { cursor ->
    while (cursor.moveToNext()) {
      val path = cursor.getString(cursor.getColumnIndexOrThrow("_data")) ?: ""
      val dateModifiedColumn = cursor.getColumnIndexOrThrow("date_modified")
      val sizeColumn = cursor.getColumnIndexOrThrow("_size")
      val durationColumn = cursor.getColumnIndex("duration")

      // A null duration is stored as 0 further down.
      val duration = if (!cursor.isNull(durationColumn)) cursor.getLong(durationColumn) else null

      // Takes the text after the last slash. A path with no slash gives lastIndexOf -1, so the
      // substring starts at 0 and the name is the whole path. A missing path becomes "" and gives
      // an empty name.
      val name = path.substring(path.lastIndexOf("/") + 1)
      // MediaStore stores date_modified in seconds, so 1,700,000,000 becomes 1,700,000,000,000
      // milliseconds.
      val dateModified = cursor.getLong(dateModifiedColumn) * 1000
      val size = cursor.getLong(sizeColumn)

      videoList.add(VideoModel(path, name, dateModified, duration ?: 0L, size))
    }
  }
  Log.e("devlog0610", "getAllImageInDevice")
  // Appends rather than replaces, so any videos already in the list stay and are sorted together
  // with the new ones.
  viewModel.videos.addAll(videoList)
  viewModel.sortVideos(viewModel.videos)
}
