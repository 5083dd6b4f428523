/*
 * Moves a batch of items to new paths one at a time, picking each target name from the item's copy
 * mode, and reports every step through two callbacks. For each item, onItemResult first gets its
 * index and new path. The move itself runs only while progressHost.isBusy holds, so once that flag
 * clears, the remaining items are still reported but no longer moved. Each item then triggers
 * onCopyDone, whose first argument is true only for the last one. An empty list calls neither
 * callback.
 */
package unnamed

import android.media.MediaScannerConnection
import android.widget.Toast
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ItemCopy
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.UtilsApps
import com.dorvetor.filemanager.utils.sdUtils.Operations
import java.io.File
import java.util.Calendar

class CopyItemsSuspend(
    private val items: ArrayList<ItemCopy>,
    private val onItemResult: (Int, String) -> Unit,
    private val progressHost: BaseEditFragment<*>,
    private val onCopyDone: (Boolean, Int, String, Boolean, Boolean) -> Unit,
) {
    /**
     * operationFailed counts only copyMove calls that returned false; skipped items, same-folder
     * items and items passed while the host is not busy never add to it.
     */
    fun run() {
        var operationFailed = 0
        items.forEachIndexed { index, it ->

            val pathNew = when (it.selectCopy) {
                // NONE and REPLACE build the same path: the parent folder of path plus the encoded
                // file name (only inside the safe folder; a restore keeps the plain name).
                ItemCopy.CopyMode.NONE -> {
                    val encoder = storedName(it.path, PathUtils.getFileName(it.path))
                    "${File(it.path).parent}/$encoder"
                }

                // SKIP yields null, which callers receive as an empty string and which bypasses
                // all file work below.
                ItemCopy.CopyMode.SKIP -> {
                    null
                }

                ItemCopy.CopyMode.REPLACE -> {
                    val encoder = storedName(it.path, PathUtils.getFileName(it.path))
                    "${File(it.path).parent}/$encoder"
                }

                // The new name is built from the target's plain name plus a timestamp before
                // encoding, so "report.pdf" becomes "report_<yyyy_MM_dd_HH_mm_ss>.pdf".
                ItemCopy.CopyMode.KEEP_BOOTH -> {
                    val time = Calendar.getInstance().time
                    val encoder = storedName(
                        it.path,
                        "${PathUtils.getNameWithoutExtension(it.path)}_${
                            UtilsApps.getTime(
                                time,
                                "yyyy_MM_dd_HH_mm_ss"
                            )
                        }.${PathUtils.getExtension(it.path)}",
                    )
                    "${File(it.path).parent}/$encoder"
                }

            }

            onItemResult(index, pathNew ?: "")

            if (this@CopyItemsSuspend.progressHost.isBusy && pathNew != null) {

                // When the target lies in the same folder as the old path, nothing is copied here;
                // the media store is only asked to rescan both paths.
                val isSameFolder = PathUtils.isSameFolder(it.pathOld, pathNew)
                if (isSameFolder) {
                    MediaScannerConnection.scanFile(
                        MainApplication.instance?.applicationContext,
                        arrayOf(it.pathOld, pathNew),
                        null,
                        null
                    )
                } else {
                    // The target folder is made first; the first file moved into a safe folder finds none.
                    PathUtils.createFolder(File(pathNew).parent)
                    // A failed move shows up only as a false return, and both paths are rescanned
                    // on success and failure alike.
                    val result = Operations.copyMove(
                        it.pathOld,
                        pathNew,
                        true,
                        MainApplication.instance?.applicationContext
                    )
                    if (result) {
                        MediaScannerConnection.scanFile(
                            MainApplication.instance?.applicationContext,
                            arrayOf(it.pathOld, pathNew),
                            null,
                            null
                        )
                    } else {
                        ++operationFailed
                        // The error toast reads "<item name> <move_error text>" and is handed to
                        // FileHelpers.enqueueWork instead of being shown inline.
                        FileHelpers.enqueueWork {
                            Toast.makeText(
                                MainApplication.instance?.applicationContext,
                                "${it.name} ${
                                    MainApplication.instance?.applicationContext?.getString(
                                        R.string.move_error
                                    )
                                }",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        MediaScannerConnection.scanFile(
                            MainApplication.instance?.applicationContext,
                            arrayOf(it.pathOld, pathNew),
                            null,
                            null
                        )
                    }
                }
            }


            // The last item also reports whether anything was written and whether at least one item succeeded
            if (index == items.size - 1) {
                // Together the three flags are true when any item used a mode other than SKIP, so
                // an all-SKIP batch passes false as the fourth argument.
                val isRename = items.any { it.selectCopy == ItemCopy.CopyMode.REPLACE }
                val isReTitle = items.any { it.selectCopy == ItemCopy.CopyMode.KEEP_BOOTH }
                val isReName = items.any { it.selectCopy == ItemCopy.CopyMode.NONE }
                // Worked numbers: with four items and one failed move, operationFailed is 1, and 1
                // != 4 makes the last argument true; it is false only when all four moves fail.
                onCopyDone(true, index, pathNew ?: "", (isRename || isReTitle || isReName), operationFailed!=items.size)
            }
            else {
                // Every earlier item reports false, its index and its path, with both trailing
                // flags fixed to false whatever happened.
                onCopyDone(false, index, pathNew ?: "", false, false)
            }

        }
    }

    // Names inside the safe folder are stored Base64-encoded; a file restored out of it takes its plain name.
    private fun storedName(target: String, name: String): String =
        if (target.startsWith(Constant.dataSafe)) UtilsApps.encodeToBase64(name) else name
}
