/*
 * Logs, under tag devlog, how many items were cleaned and each item's file path.
 */
package unnamed

import android.util.Log
import com.dorvetor.filemanager.model.CleanInfo

val LogCleanedFilesCallback = { listCleaned: ArrayList<CleanInfo> ->
    Log.e("devlog", listCleaned.size.toString())
    listCleaned.forEach {
        Log.e("devlog", it.filePath ?: "")
    }
}
