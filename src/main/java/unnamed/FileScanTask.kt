/*
 * Runs as a suspend task only when the directory exists and is readable. It asks the Android media
 * scanner to scan the root and media paths, every path FilesUtils lists for the directory, and the
 * extra paths. Mime types are passed as null, so the scanner infers them from file extensions.
 * ScanCompletionListener receives the results along with the shared counter, the full path list,
 * the directory and the album fragment.
 */
package unnamed

import android.media.MediaScannerConnection
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.utils.FilesUtils
import java.io.File
import kotlin.jvm.internal.Ref

class FileScanTask(
    private val directory: File,
    private val rootPath: String,
    private val mediaPath: String,
    private val extraPaths: ArrayList<String>,
    private val scannedCount: Ref.IntRef,
    private val scanCallback: PhotoAlbumFragment
) : suspend () -> Unit {
    override suspend fun invoke() {
        if (directory.exists() && directory.isDirectory && directory.canRead()) {
            val allPaths = ArrayList<String>().apply {
                add(rootPath)
                add(mediaPath)
                addAll(FilesUtils.getFileInFolder(directory))
                addAll(extraPaths)
            }
            val context = MainApplication.Companion.instance?.applicationContext
            val paths = allPaths.toTypedArray<String?>()
            val completionListener = ScanCompletionListener(
                scannedCount,
                allPaths,
                directory,
                scanCallback
            )
            MediaScannerConnection.scanFile(context, paths, null, completionListener)
        }
    }
}
