/*
 * Collects audio folders from the MediaStore files table, appends them to the owning
 * AudioViewModel's folder list and then asks it to sort. The parent directory of each audio row is
 * grouped by its bucket id, skipping files whose path contains any hidden path, and each group
 * becomes one FolderAudio. Any exception is swallowed, and the owner still receives whatever
 * folders were built before it, possibly none.
 */
package unnamed

import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.screen.media.audio.model.FolderAudio
import android.provider.MediaStore
import java.io.File

class MediaFolderScanner(private val owner: AudioViewModel) {

    fun scan() {
        val folders = arrayListOf<FolderAudio>()
        val paths = mutableMapOf<Int, ArrayList<String>>()
        val projection = arrayOf(MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.BUCKET_ID)
        try {
            val cursor = MainApplication.appContext.contentResolver?.query(
                MediaStore.Files.getContentUri("external"),
                projection,
                MediaStore.Files.FileColumns.MEDIA_TYPE + " = " + MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO,
                null, null
            )
            cursor?.use {
                while (it.moveToNext()) {
                    val filePath = it.getString(it.getColumnIndex(MediaStore.Files.FileColumns.DATA))
                    val folderId = it.getInt(it.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID))

                    val hidePath = owner.app?.managerModel?.listHidden?.find { a ->
                        a.path?.let { path ->
                            filePath.contains(path)
                        } ?: false
                    }
                    if (hidePath == null) {
                        // For /storage/Music/a.mp3 the directory kept is /storage/Music; one entry
                        // is added per file, so the list size counts the bucket's files.
                        val lastIndex = filePath.lastIndexOf("/")
                        val newPath = filePath.substring(0, lastIndex)
                        if (paths[folderId] == null) {
                            paths[folderId] = arrayListOf(newPath)
                        } else {
                            paths[folderId]?.add(newPath)
                        }
                    }
                }

                for ((key, value) in paths) {
                    // The folder takes its path, title (the last segment, e.g. Music) and
                    // modification time from the first file's directory, and the file count as its
                    // size.
                    val path = value[0]
                    val newFile = File(path)
                    val lastModified = newFile.lastModified()
                    if (paths[key]?.size?.compareTo(0) == 0) continue

                    val title = path.substring(path.lastIndexOf("/") + 1)
                    val pathSize = paths[key]!!.size

                    val folder =
                        FolderAudio(title, pathSize, path, key, lastModified)
                    folders.add(folder)
                }
            }

        } catch (e: Exception) {

        }

        owner.folders.addAll(folders)
        owner.sortFolders(owner.folders)
    }
}
