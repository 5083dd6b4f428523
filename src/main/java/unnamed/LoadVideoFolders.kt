/*
 * Groups every media store video other than the PDF MIME type into folders by bucket ID, reading
 * rows newest modified first, and adds them to the view model's folders list before passing that
 * list to sortFolders. Rows whose data path contains the path of any entry in the application's
 * managerModel.listHidden are skipped. The first video of a bucket creates a FolderVideo with
 * count one, using that video's path and file modification time. Later videos of the same bucket
 * call addNumberVideo on the matching folder.
 */
package unnamed

import android.annotation.SuppressLint
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.screen.media.video.model.FolderVideo
import java.io.File

class LoadVideoFolders(val folderLoader: VideoListViewModel) : suspend () -> Unit {
    override suspend fun invoke() {
        // Records bucket IDs already turned into folders during this call; only the keys are read.
        val addedDirs = HashMap<String, String>()
        val projection = arrayOf(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.DATA,
            MediaStore.Video.VideoColumns.BUCKET_ID)
        val mimePdf = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf")

        @SuppressLint("Recycle") val cursor = MainApplication.appContext.contentResolver
            .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Files.FileColumns.MIME_TYPE + "!=?", arrayOf(mimePdf), MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC")

        cursor?.use {
            val folders = folderLoader.folders
            val bucketColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME)
            val folderIdColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_ID)
            val dataColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)

            while (cursor.moveToNext()) {
                val folderName = cursor.getString(bucketColumnIndex) ?: "No name"
                val folderId = cursor.getString(folderIdColumnIndex)
                val folderPath = cursor.getString(dataColumnIndex)

                Log.e("devtag3012", folderPath)

                val listItemInFolderDontShow = folderLoader.application?.managerModel?.listHidden
                // The match is a substring test, so a hidden path /a/b also hides /a/bc/x.mp4.
                // When listHidden is null, nothing is skipped.
                val item = listItemInFolderDontShow?.firstOrNull { allUris -> allUris.path?.let { folderPath.contains(it) } == true }

                if (item != null) continue

                if (addedDirs.containsKey(folderId)) {
                    folders.firstOrNull { video -> video.bucketID == folderId }?.addNumberVideo()
                } else {
                    val file = File(folderPath)
                    // Because rows arrive newest first, a folder's path is the data path of its
                    // most recently modified video.
                    folders.add(FolderVideo(folderName, folderPath, 1, folderId, file.lastModified()))
                    addedDirs[folderId] = folderId
                }
            }

            folderLoader.sortFolders(folders)
        }
    }
}
