/*
 * Turns favourite status on or off for the files selected in the storage screen, then leaves
 * selection mode. Each selected file whose path is already in the favourites list is removed, and
 * every other file is added as a new entry. Media is reloaded once afterwards. A snackbar confirms
 * the result only when exactly one file is selected.
 */
package unnamed

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.DocumentType
import java.io.File

class StorageFavouriteToggle(
    val fragment: StorageFragment,
) : Function0<Unit> {

    override fun invoke() {
        if (!fragment.isClickAllowed()) {
            return
        }

        fragment.adapter?.let { adapter ->
            adapter.getSelectedFileInfos().forEach {
                val size = fragment.mViewModel.app?.managerModel?.listFavourite?.count { doc ->
                    doc.path == it.filePath
                } ?: 0

                // Only the last match is removed, so a path listed twice stays a favourite after
                // one toggle.
                if (size > 0) {
                    val index = fragment.mViewModel.app?.managerModel?.listFavourite?.indexOfLast { doc ->
                        doc.path == it.filePath
                    } ?: return@forEach

                    if (index >= 0) {
                        fragment.mViewModel.app?.managerModel?.listFavourite?.removeAt(index)
                    }
                } else {
                    // The file extension feeds both the document type lookup and mineType; a null
                    // filePath gives an empty path and an empty extension.
                    val file = File(it.filePath.orEmpty())
                    val docItem = ApkDocItem(
                        path = it.filePath,
                        documentType = DocumentType.getTypeAll(extensions = file.extension),
                        mineType = file.extension,
                        name = it.fileName,
                        id = it.filePath,
                        dateModifier = it.date,
                        length = it.fileLength,
                        duration = null,
                        isFolder = it.isFolder,
                        isSelected = false,
                    )
                    fragment.mViewModel.app?.managerModel?.listFavourite?.add(docItem)
                }
            }
            fragment.mViewModel.app?.loadMediaInBackground()
        }

        // This check runs after the toggle, so isFavourite being true means the file was just
        // added.
        if (fragment.adapter?.getSelectedFileInfos()?.size == 1) {
            val favorite =
                fragment.mViewModel.isFavourite(fragment.adapter!!.getSelectedFileInfos()[0])
            if (favorite) {
                val layout = fragment.contentBinding?.root
                layout?.let { SnackbarBuilder(it) }?.apply {
                    message = fragment.getString(R.string.message_add_favourite)
                    show()
                }
            } else {
                val layout = fragment.contentBinding?.root
                layout?.let { SnackbarBuilder(it) }?.apply {
                    message = fragment.getString(R.string.message_remove_favourite)
                    show()
                }
            }
        }

        // These steps run even when there is no adapter, so the screen still returns to normal
        // mode.
        fragment.setBottomBarVisible(false)
        fragment.setMode(BaseEditFragment.EditMode.NORMAL)
        fragment.adapter?.setSelectionMode(false)
    }
}
