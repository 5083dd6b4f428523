/*
 * Shows a properties dialog for the search fragment's selected items, but only when clicks are
 * allowed and a context exists; with no selection nothing happens. One selection shows that item's
 * own size, while several show the first item's path, name and date together with the summed size
 * of all items and their count.
 */
package unnamed

import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.utils.DialogUtils

class ShowPropertiesAction2(
    private val fragment: SearchFragment,
) : Function0<Unit> {
    override fun invoke() {
        if (fragment.isClickAllowed()) {
            val selectedItems: List<ApkDocItem>? = fragment.adapter?.getSelectedItems()
            // A null adapter or null selection counts as size 0, so nothing is shown.
            if ((selectedItems?.size ?: 0) > 0) {
                fragment.context?.let { context ->
                    when ((selectedItems?.size ?: 0)) {
                        1 -> {
                            val model = selectedItems?.get(0)
                            // Files report their own length, folders are measured on disk
                            val folderSize = if (model != null && !model.isFolder) {
                                model.length
                            } else {
                                PathUtils.getFolderSize(model?.path ?: "")
                            }
                            val currentFolder = MediaPhoto(model?.path ?: "",
                                model?.name ?: "",
                                model?.dateModifier ?: 0L,
                                folderSize ?: 0L)
                            DialogUtils.showDialogProperties(context,
                                currentFolder,
                                count = 1)
                        }
                        else -> {
                            // Each entry adds its length, or its measured folder size, with null
                            // taken as 0; e.g. a 100-byte file plus a folder measuring 400 bytes
                            // totals 500.
                            val totalSize = selectedItems?.sumOf {
                                (if (!it.isFolder) it.length else PathUtils.getFolderSize(it.path ?: "")) ?: 0L
                            } ?: 0L
                            // The first selected item supplies the path, name and date shown next
                            // to the combined total.
                            val item = selectedItems?.get(0)
                            val currentFolder = MediaPhoto(item?.path ?: "",
                                item?.name ?: "",
                                item?.dateModifier ?: 0L,
                                totalSize)
                            DialogUtils.showDialogProperties(context,
                                currentFolder,
                                count = selectedItems?.size ?: 1,
                                totalSize = totalSize)
                        }
                    }
                }
            }
        }
    }
}
