package unnamed

import android.content.Context
import android.media.MediaScannerConnection
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.CleanInfo

/**
 * Requests a media scan for each media file or media directory; an empty list or null context does
 * nothing.
 */
internal fun JunkCleanViewModel.scanMediaFiles(
    fileList: ArrayList<CleanInfo>,
    context: Context?,
    callback: (ArrayList<CleanInfo>) -> Unit,
) {
    if (fileList.size > 0 && context != null) {
        var index = 0
        for (item in fileList) {
            // Checked per item, so clearing isScanning skips the remaining entries.
            if (isScanning) {
                val file = toFile(item.filePath)
                if (file != null) {
                    if (file.isDirectory) {
                        if (isMediaDirectory(file)) {
                            // Scans use the application context, not the context passed in.
                            val ctx = MainApplication.instance?.applicationContext
                            MediaScannerConnection.scanFile(
                                ctx, arrayOf(item.filePath), null, ScanCompletedListener(
                                    index,
                                    fileList,
                                    callback
                                )
                            )
                        }
                    } else if (isMediaFile(file)) {
                        val ctx = MainApplication.instance?.applicationContext
                        MediaScannerConnection.scanFile(
                            ctx, arrayOf(item.filePath), null, ScanCompletedListener(
                                index,
                                fileList,
                                callback
                            )
                        )
                    }
                }
            }
            // Advances even for skipped items, so each listener receives the item's true position
            // in fileList.
            index++
        }
    }
}
