/*
 * Processes copy items one at a time on the calling thread. For each item it builds a target path
 * from the chosen mode and reports it through callback. While the activity is still processing, it
 * then moves or copies pathOld there and asks the media scanner to rescan both paths.
 * resultCallback hears about every item, and only the last call carries the final flag and the
 * summary flags.
 */
package unnamed

import android.media.MediaScannerConnection
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.base.BaseActivity
import com.dorvetor.filemanager.model.ItemCopy
import com.dorvetor.filemanager.utils.UtilsApps
import com.dorvetor.filemanager.utils.sdUtils.Operations
import java.io.File
import java.util.Calendar

class CopyItemsCoroutine2(val items: ArrayList<ItemCopy>, val callback: (Int, String) -> Unit, val activity: BaseActivity<*>, val resultCallback: (Boolean, Int, String, Boolean, Boolean) -> Unit){

    /**
     * An empty list makes no callbacks at all, since both reports happen inside the loop.
     */
    fun run(){
            // Number of items whose rename and copy/move both failed
            var failedCount = 0
            for ((index, item) in items.withIndex()) {
                // The target is the file name of item.path, passed through
                // UtilsApps.encodeToBase64, inside item.path's parent folder. SKIP gives null, so
                // nothing is moved and an empty string is reported.
                val newPath: String? = when (item.selectCopy) {
                    ItemCopy.CopyMode.REPLACE -> {
                        val file = File(item.path)
                        "${file.parent}/${UtilsApps.encodeToBase64(PathUtils.getFileName(file.path))}"
                    }
                    ItemCopy.CopyMode.KEEP_BOOTH -> {
                        // The new name joins pathOld's base name, an underscore, the current time
                        // in yyyy_MM_dd_HH_mm_ss form, a dot and pathOld's extension before
                        // encoding, so a.txt becomes a_<time stamp>.txt.
                        val parent = "${File(item.path).parent}/"
                        val baseName = PathUtils.getNameWithoutExtension(item.pathOld).toString()
                        val date = Calendar.getInstance().time
                        parent + UtilsApps.encodeToBase64(
                            "${baseName}_${UtilsApps.getTime(date, "yyyy_MM_dd_HH_mm_ss")}.${PathUtils.getExtension(item.pathOld)}"
                        )
                    }
                    ItemCopy.CopyMode.SKIP -> {
                        null
                    }
                    ItemCopy.CopyMode.NONE -> {
                        val file = File(item.path)
                        "${file.parent}/${UtilsApps.encodeToBase64(PathUtils.getFileName(file.path))}"
                    }
                }

                callback(index, newPath ?: "")

                // Checked for each item, so clearing isProcessing during the run stops later items
                // from being moved while both callbacks keep firing.
                if (activity.isProcessing && newPath != null) {
                    // A plain move is tried first and Operations.copyMove is the fallback; the
                    // item counts as failed only when both return false.
                    if (PathUtils.moveFile(item.pathOld, newPath)) {
                        MediaScannerConnection.scanFile(
                            MainApplication.instance?.applicationContext,
                            arrayOf<String?>(item.pathOld, newPath),
                            null as Array<String?>?,
                            null as MediaScannerConnection.OnScanCompletedListener?
                        )
                    } else if (Operations.copyMove(
                            item.pathOld,
                            newPath,
                            true,
                            MainApplication.instance?.applicationContext
                        )
                    ) {
                        MediaScannerConnection.scanFile(
                            MainApplication.instance?.applicationContext,
                            arrayOf<String?>(item.pathOld, newPath),
                            null as Array<String?>?,
                            null as MediaScannerConnection.OnScanCompletedListener?
                        )
                    } else {
                        failedCount++
                        FileHelpers.enqueueWork(
                            MoveErrorToast(
                                item
                            )
                        )
                        // Both paths are rescanned after a failure as well.
                        MediaScannerConnection.scanFile(
                            MainApplication.instance?.applicationContext,
                            arrayOf<String?>(item.pathOld, newPath),
                            null as Array<String?>?,
                            null as MediaScannerConnection.OnScanCompletedListener?
                        )
                    }
                }

                if (index == items.size - 1) {
                    val hasReplace = items.any { it.selectCopy == ItemCopy.CopyMode.REPLACE }
                    val hasKeepBoth = items.any { it.selectCopy == ItemCopy.CopyMode.KEEP_BOOTH }
                    val hasNone = items.any { it.selectCopy == ItemCopy.CopyMode.NONE }

                    // The fourth argument is true unless every item chose SKIP. The fifth is false
                    // only when failedCount equals the item count, and skipped items are never
                    // counted as failed.
                    resultCallback(true, index, newPath ?: "", hasReplace || hasKeepBoth || hasNone, failedCount != items.size)
                } else {
                    resultCallback(false, index, newPath ?: "", false, false)
                }
            }
        }
    }
