package unnamed

import android.content.Context
import com.dorvetor.filemanager.model.CleanInfo
import java.io.File

/**
 * Cleans the selected junk: every selected entry backed by a file or folder on storage is deleted,
 * then the media store is asked to rescan the cleaned media paths; callback gets the list once the
 * scans finish.
 */
class CleanSelectedFilesTask(
    private val items: ArrayList<CleanInfo>,
    private val context: Context?,
    private val viewModel: JunkCleanViewModel,
    private val callback: (ArrayList<CleanInfo>) -> Unit
) : suspend () -> Unit {
    override suspend fun invoke() {
        for (item in items) {
            val path = item.filePath ?: continue
            val file = File(path)
            if (file.exists()) file.deleteRecursively()
        }
        viewModel.scanMediaFiles(items, context, callback)
    }
}
