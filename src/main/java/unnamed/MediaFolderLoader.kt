/*
 * Groups media-store images into folders by bucket id, skipping any image whose path contains a
 * hidden folder path. Rows come newest-modified first. The first row seen for a bucket adds a
 * FolderPhoto with a count of 1 and that file's modification time to the view model's folderList,
 * and later rows for the same bucket only raise its count. The view model sorts the finished list
 * once, while the cursor is still open.
 */
package unnamed

import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.screen.media.photo.model.FolderPhoto
import java.io.File

class MediaFolderLoader(private val viewModel: MediaListViewModel) {
    fun load() {
        val bucketNames = HashMap<String, String>()
        val projection = arrayOf(
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID
        )
        // Excludes rows whose MIME type equals the one the platform maps to the pdf extension.
        val selection = MediaStore.Images.Media.MIME_TYPE + "!=?"
        val selectionArgs = arrayOf(MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf"))
        val sortOrder = MediaStore.MediaColumns.DATE_MODIFIED + " DESC"
        val cursor = MainApplication.appContext.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            sortOrder
        )

        cursor?.use {
            val bucketNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
            val bucketIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)
            val pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            while (cursor.moveToNext()) {
                // Images without a bucket display name are still grouped by bucket id, under the
                // fallback name.
                val name = cursor.getString(bucketNameColumn) ?: "No name"
                val id = cursor.getString(bucketIdColumn)
                val path: String = cursor.getString(pathColumn)
                // check hidden folder
                val hiddenFolder = viewModel.app?.managerModel?.listHidden
                ?.firstOrNull { it.path?.let { it1 -> path.contains(it1) }?:false }
                if (hiddenFolder == null) {
                    if (!bucketNames.containsKey(id)) {
                        val file = File(path)
                        val folder = FolderPhoto(
                            name,
                            path,
                            1,
                            id,
                            file.lastModified()
                        )
                        viewModel.folderList.add(folder)
                        // bucketNames serves only as a set of bucket ids already seen during this
                        // load.
                        bucketNames[id] = id
                    } else {
                        // This is a linear search of folderList; if no folder has this id, the
                        // count is left unchanged.
                        val existFolder = viewModel.folderList.firstOrNull { it.bucketID == id }
                        existFolder?.addNumberImage()
                    }
                }
            }
            viewModel.sortFolders(viewModel.folderList)
        }
    }
}
