package unnamed

import android.media.MediaScannerConnection
import com.dorvetor.filemanager.MainApplication
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * After a video folder was renamed (below API 29): scans the old and new folder paths and the
 * files that were in the folder, so the media store follows the rename; MediaScanListener refreshes
 * the album list once both folder paths are scanned.
 */
class RenameMediaScanTask(
    private val newFile: File,
    private val oldPath: String,
    private val newPath: String,
    private val filePaths: ArrayList<String>,
    private val scanned: Ref.IntRef,
    private val fragment: VideoAlbumFragment
) : suspend () -> Unit {
    override suspend fun invoke() {
        val paths = ArrayList<String>()
        paths.add(oldPath)
        paths.add(newPath)
        paths.addAll(filePaths)
        MediaScannerConnection.scanFile(
            MainApplication.instance?.applicationContext,
            paths.toTypedArray(),
            null,
            MediaScanListener(scanned, newPath, newFile, fragment)
        )
    }
}
