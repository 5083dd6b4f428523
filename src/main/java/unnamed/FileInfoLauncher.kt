package unnamed

import android.content.Context
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.utils.DialogUtils

class FileInfoLauncher(
    val items: List<ApkDocItem?>?,
    val context: Context,
    val callback: FavouriteFilesFragment
)  {
    fun launch() {
        // Only the first item is shown. A non-folder uses its stored length, while a folder or a
        // null item has its size computed from the path.
        val firstItem = items?.get(0)
        val itemSize =
            if (firstItem != null && !firstItem.isFolder) firstItem.length else PathUtils.getFolderSize(
                items?.get(0)?.path ?: ""
            )
        FileHelpers.enqueueWork {
            DialogUtils.showDialogProperties(
                context,
                MediaPhoto(
                    items?.get(0)?.path ?: "",
                    items?.get(0)?.name ?: "",
                    items?.get(0)?.dateModifier ?: 0L,
                    itemSize ?: 0L
                ),
                false,
                1
            )
            // Selection mode is left inside the queued work, after the dialog has been requested,
            // and the header and bar go back to normal with it.
            callback.adapter?.setSelectionMode(false)
            callback.applyMode(BaseEditFragment.EditMode.NORMAL)
        }
    }
}
