/*
 * Asks the system media scanner to rescan a folder's files, two given paths and the SD card paths,
 * and passes the counter, path list, folder and fragment to ScanCompletedListener.
 */
package unnamed

import android.media.MediaScannerConnection
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.utils.FilesUtils
import java.io.File
import kotlin.jvm.internal.Ref

internal suspend fun mediaScanCoroutine(dirPath: File, base: String, extra: String, sdCardPaths: ArrayList<String>, listFile: Ref.IntRef, activity: AudioFolderFragment) {
    val dir = dirPath
    // Returns without scanning if the folder is missing, is not a directory or cannot be read.
    if (!dir.exists() || !dir.isDirectory || dir.canRead().not()) return
    val pathToScan = ArrayList<String>()
    pathToScan.add(base)
    pathToScan.add(extra)
    // The array order is base, extra, the folder's files, then the SD paths.
    pathToScan.addAll(FilesUtils.getFileInFolder(dir))
    pathToScan.addAll(sdCardPaths)
    MediaScannerConnection.scanFile(
        MainApplication.instance?.applicationContext,
        pathToScan.toTypedArray(),
        null,
        ScanCompletedListener(listFile, pathToScan, dir, activity)
    )
}
