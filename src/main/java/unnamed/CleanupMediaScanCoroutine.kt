/*
 * Asks the platform media scanner to rescan entries from a cleanup list that are media files, or
 * folders holding a media file at any depth. The loop walks fileList in order and checks
 * isScanning before each entry. Each scan gets a ScanCompletedListener3 carrying the entry's list
 * position and the callback. This function never calls callback itself, so an empty list, a null
 * context, or entries that are all non-media produce no callback at all.
 */
package unnamed

import android.content.Context
import android.media.MediaScannerConnection
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.CleanInfo
import com.dorvetor.filemanager.utils.DocumentType
import java.io.File

internal fun JunkCleanViewModel.scanMediaFiles(
    fileList: ArrayList<CleanInfo>,
    context: Context?,
    callback: (ArrayList<CleanInfo>) -> Unit,
) {
    if (fileList.size > 0 && context != null) {
        var index = 0
        for (item in fileList) {
            // Checked per entry, so clearing isScanning mid-loop skips the remaining entries while
            // index still advances.
            if (isScanning) {
                val file = toFile(item.filePath)
                if (file != null) {
                    if (file.isDirectory) {
                        // walkTopDown stops at the first media file found, but a folder with none
                        // is walked to the bottom.
                        if (isMediaDirectory(file)) {
                            // The context parameter is only null-checked; the scan itself runs
                            // with the application context.
                            val ctx = MainApplication.instance?.applicationContext
                            MediaScannerConnection.scanFile(
                                ctx, arrayOf(item.filePath), null, ScanCompletedListener3(
                                    index,
                                    fileList,
                                    callback
                                )
                            )
                        }
                    } else if (isMediaFile(file)) {
                        val ctx = MainApplication.instance?.applicationContext
                        MediaScannerConnection.scanFile(
                            ctx, arrayOf(item.filePath), null, ScanCompletedListener3(
                                index,
                                fileList,
                                callback
                            )
                        )
                    }
                }
            }
            // Counts every entry, scanned or not, so the third entry gets index 2 even if the
            // first two were skipped.
            index++
        }
    }
}

/**
 * A null path gives null, and the entry is skipped.
 */
private fun toFile(path: String?): File? = path?.let { File(it) }

/** An image, video or audio file, by its extension. */
private fun isMediaFile(file: File): Boolean = DocumentType.getTypeAll(file.extension.lowercase()) in
    listOf(DocumentType.IMAGE, DocumentType.VIDEO, DocumentType.AUDIO)

/** A folder holding a media file at any depth. */
private fun isMediaDirectory(dir: File): Boolean = dir.walkTopDown().any { it.isFile && isMediaFile(it) }
