/*
 * Runs as a suspend task only when the directory exists and is readable. It sends the file's own
 * path, the extra path, the directory's listed files and the extra paths to the Android media
 * scanner. No completion listener is passed, so scan results are not reported back.
 */
package unnamed

import android.media.MediaScannerConnection
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.FileInfo
import com.dorvetor.filemanager.utils.FilesUtils
import java.io.File

class FileScanTaskWithInfo(
    private val directory: File,
    private val fileInfo: FileInfo,
    private val extraPath: String,
    private val extraPaths: ArrayList<String>
) : suspend () -> Unit {
    override suspend fun invoke() {
        if (directory.exists() && directory.isDirectory && directory.canRead()) {
            val allPaths = ArrayList<String>().apply {
                add(fileInfo.filePath.orEmpty())
                add(extraPath)
                addAll(FilesUtils.getFileInFolder(directory))
                addAll(extraPaths)
            }
            val context = MainApplication.Companion.instance?.applicationContext
            MediaScannerConnection.scanFile(context, allPaths.toTypedArray(), null, null)
        }
    }
}
