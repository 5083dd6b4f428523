/*
 * If the folder is a readable directory, asks the media scanner to rescan the two given paths,
 * every file FilesUtils lists in it, and the extra paths. VideoScanListener gets each completion
 * together with the shared counter.
 */
package unnamed

import android.media.MediaScannerConnection
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.utils.FilesUtils
import java.io.File
import kotlin.jvm.internal.Ref

fun FolderMediaScanJob(folder: File, firstPath: String, secondPath: String,
    extraPaths: ArrayList<String>, counter: Ref.IntRef, callback: VideoAlbumFragment) {
  if (folder.exists() && folder.isDirectory && folder.canRead()) {
    val paths = ArrayList<String>()
    paths.add(firstPath)
    paths.add(secondPath)
    paths.addAll(FilesUtils.getFileInFolder(folder)!!)
    paths.addAll(extraPaths)
    MediaScannerConnection.scanFile(MainApplication.instance?.applicationContext, paths.toTypedArray(), null, VideoScanListener(counter, paths, folder, callback))
  }
}
