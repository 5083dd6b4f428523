/*
 * Works through a list of pending copy items in order. For each one it picks a destination path
 * from the item's conflict mode, then copies or moves the file according to the bottom sheet's
 * mode. A direct PathUtils call is tried first and Operations.copyMove is the fallback; when both
 * fail, an error toast is queued through FileHelpers.enqueueWork. Progress is reported before each
 * item and a result after it, and only the last item's result is marked done and carries the
 * summary flags.
 */
package unnamed

import android.media.MediaScannerConnection
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.ItemCopy
import com.dorvetor.filemanager.utils.UtilsApps
import com.dorvetor.filemanager.utils.sdUtils.Operations
import java.io.File
import java.util.ArrayList
import java.util.Calendar

/**
 * job supplies both the busy flag checked before each item and whether the operation is COPY or
 * MOVE.
 */
internal class CopyItemsCoroutine(
    private val items: ArrayList<ItemCopy>,
    private val onProgress: (progress: Int, lastPath: String) -> Unit,
    private val job: CopyBottomSheet,
    private val onResult: (isDone: Boolean, result: Int, lastPath: String, showById: Boolean, success: Boolean) -> Unit
) : suspend () -> Unit {
    override suspend fun invoke() {
        // counts items whose copy or move failed
        var copied = 0
        // size is the index of the current item rather than a count, and it is passed to both
        // callbacks as the position.
        var size = 0
        while (size < items.size) {
            val item = items[size]
            // A null lastPath marks an item the user chose to skip, and no file operation runs for
            // it.
            val lastPath = when (item.selectCopy) {
                ItemCopy.CopyMode.REPLACE -> item.path

                ItemCopy.CopyMode.KEEP_BOOTH -> {
                    // The new name is built from the parent folder of item.path, the source name
                    // without its extension, an underscore, the current time as
                    // yyyy_MM_dd_HH_mm_ss, a dot and the source extension, for example
                    // "/dest/photo_<timestamp>.jpg".
                    val str = File(item.path).parent.toString() + "/" + PathUtils.getNameWithoutExtension(item.pathOld)
                        .toString() + "_" + UtilsApps.getTime(
                        Calendar.getInstance().time,
                        "yyyy_MM_dd_HH_mm_ss"
                    ) + "." + PathUtils.getExtension(item.pathOld)
                    str
                }

                ItemCopy.CopyMode.NONE -> item.path

                ItemCopy.CopyMode.SKIP -> null
            }
            // Progress is sent before any work is done, with an empty path for skipped items.
            onProgress(size, lastPath.orEmpty())
            // When the sheet is no longer busy, the item is not processed, but its result is still
            // reported and the loop continues to the end.
            if (job.isBusy) {
                when (job.mode) {
                    CopyBottomSheet.CopyMode.COPY -> if (lastPath != null) {
                        // When the direct copy returns false, Operations.copyMove is tried with
                        // false; the MOVE branch passes true instead.
                        if (PathUtils.copyFile(item.pathOld, lastPath)) {
                            MediaScannerConnection.scanFile(
                                MainApplication.instance?.applicationContext,
                                arrayOf(
                                    item.pathOld,
                                    lastPath
                                ), null, null as MediaScannerConnection.OnScanCompletedListener?
                            )
                        } else if (Operations.copyMove(
                                item.pathOld,
                                lastPath,
                                false,
                                MainApplication.instance?.applicationContext
                            )
                        ) {
                            MediaScannerConnection.scanFile(
                                MainApplication.instance?.applicationContext,
                                arrayOf(
                                    item.pathOld,
                                    lastPath
                                ), null, null as MediaScannerConnection.OnScanCompletedListener?
                            )
                        } else {
                            // A failed item is still sent to the media scanner, just as successful
                            // ones are.
                            copied++
                            FileHelpers.enqueueWork(CopyErrorToast(item))
                            MediaScannerConnection.scanFile(
                                MainApplication.instance?.applicationContext,
                                arrayOf(
                                    item.pathOld,
                                    lastPath
                                ), null, null as MediaScannerConnection.OnScanCompletedListener?
                            )
                        }
                    }

                    // This branch mirrors COPY but uses PathUtils.moveFile first, and failures
                    // raise the move-error toast.
                    CopyBottomSheet.CopyMode.MOVE -> if (lastPath != null) {
                        if (PathUtils.moveFile(item.pathOld, lastPath)) {
                            MediaScannerConnection.scanFile(
                                MainApplication.instance?.applicationContext,
                                arrayOf(
                                    item.pathOld,
                                    lastPath
                                ), null, null as MediaScannerConnection.OnScanCompletedListener?
                            )
                        } else if (Operations.copyMove(
                                item.pathOld,
                                lastPath,
                                true,
                                MainApplication.instance?.applicationContext
                            )
                        ) {
                            MediaScannerConnection.scanFile(
                                MainApplication.instance?.applicationContext,
                                arrayOf(
                                    item.pathOld,
                                    lastPath
                                ), null, null as MediaScannerConnection.OnScanCompletedListener?
                            )
                        } else {
                            copied++
                            FileHelpers.enqueueWork(MoveErrorToast(item))
                            MediaScannerConnection.scanFile(
                                MainApplication.instance?.applicationContext,
                                arrayOf(
                                    item.pathOld,
                                    lastPath
                                ), null, null as MediaScannerConnection.OnScanCompletedListener?
                            )
                        }
                    }

                    else -> {}
                }
            }

            // isDone is true only at the last index; an empty list never enters the loop, so
            // onResult is never called.
            val isDone = size == items.size - 1
            if (isDone) {
                // The showById flag becomes true when any item is REPLACE, KEEP_BOOTH or NONE, so
                // it is false only when every item was skipped.
                val anyReplace = items.isNotEmpty() && items.any { it.selectCopy == ItemCopy.CopyMode.REPLACE }
                val anyKeepBoth = items.isNotEmpty() && items.any { it.selectCopy == ItemCopy.CopyMode.KEEP_BOOTH }
                val anyNone = items.isNotEmpty() && items.any { it.selectCopy == ItemCopy.CopyMode.NONE }

                // The success flag is false only when every item failed; for example, with 3 items
                // and 2 failures it is true, and with 3 failures it is false.
                onResult(true, size, lastPath.orEmpty(), (anyReplace || anyKeepBoth) || anyNone, copied != items.size)
            } else {
                // Results before the last item always report false for showById and success.
                onResult(false, size, lastPath.orEmpty(), false, false)
            }

            size++
        }
    }


}
