/*
 * Sums the size of the selected items, taking the stored length for files and
 * PathUtils.getFolderSize for folders. It then queues work that hides the host's loading view and
 * shows the properties dialog.
 */
package unnamed

import unnamed.FileHelpers.enqueueWork
import android.content.Context
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.utils.DialogUtils

class SelectionSizeCoroutine(
    private val items: List<ApkDocItem>?,
    private val host: FavouriteFilesFragment,
    private val context: Context
) : suspend () -> Unit {
    override suspend fun invoke() {
        var size: Long = 0
        items?.forEach {
            val length = if (!it.isFolder) it.length
            else {
                val folderSize = PathUtils.getFolderSize(it.path ?: "")
                folderSize
            }
            // A null length adds zero. Example: a 100-byte file and a folder measured at 300 give
            // 400.
            size += length ?: 0L
        }
        enqueueWork {
            host.setLoadingVisible(false)
            // The first item alone supplies path, name and date. A null list falls back to empty
            // values, a zero date and a count of 1.
            val mediaInfo =
                MediaPhoto(
                    items?.get(0)?.path ?: "", items?.get(0)?.name ?: "",
                    items?.get(0)?.dateModifier ?: 0L, size
                )
            DialogUtils.showDialogProperties(context, mediaInfo, false, items?.size ?: 1, size)
        }
    }
}
