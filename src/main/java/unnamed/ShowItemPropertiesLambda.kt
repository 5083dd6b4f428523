/*
 * Shows a properties dialog for the items selected in the fragment's adapter. It runs only when
 * clicks are allowed, at least one item is selected and a context exists. A single item yields a
 * dialog with its own path, name, date and size. Several items yield the first item's path, name
 * and date, with the summed size and the item count. Files contribute their stored length and
 * folders the result of PathUtils.getFolderSize.
 */
package unnamed

import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.utils.DialogUtils

class ShowItemPropertiesLambda(private val owner: LargeFilesFragment) : Function0<Unit> {
    override fun invoke() {
        if (owner.isClickAllowed()) {
            val list: List<ApkDocItem>? = owner.adapter?.getSelectedItems()
            // A null adapter or a null selection counts as zero items and stops here.
            if ((list?.size ?: 0) > 0) {
                val context = owner.context
                if (context != null) {
                    if ((list?.size ?: 0) == 1) {
                        // A single file reports its own length, a single folder its computed size
                        val first = list?.get(0)
                        val isFile = first != null && !first.isFolder
                        // A null first element is treated as a folder, so getFolderSize receives
                        // an empty path.
                        val length: Long? = if (isFile) {
                            first!!.length
                        } else {
                            PathUtils.getFolderSize(list?.get(0)?.path ?: "")
                        }
                        DialogUtils.showDialogProperties(
                            context,
                            MediaPhoto(
                                list?.get(0)?.path ?: "",
                                list?.get(0)?.name ?: "",
                                list?.get(0)?.dateModifier ?: 0L,
                                length ?: 0L
                            ),
                            false,
                            1
                        )
                    } else {
                        // Several items: sum the sizes of all selected files and folders
                        var totalSize = 0L
                        if (list != null) {
                            for (item in list) {
                                val length: Long? = if (!item.isFolder) {
                                    item.length
                                } else {
                                    PathUtils.getFolderSize(item.path ?: "")
                                }
                                // Null sizes count as zero; e.g. files of 1,200 and 800 bytes plus
                                // a 3,000-byte folder total 5,000.
                                totalSize += length ?: 0L
                            }
                        }
                        // Passes the number of selected items, and passes the total twice: once
                        // inside the MediaPhoto and once as a separate argument.
                        DialogUtils.showDialogProperties(
                            context,
                            MediaPhoto(
                                list?.get(0)?.path ?: "",
                                list?.get(0)?.name ?: "",
                                list?.get(0)?.dateModifier ?: 0L,
                                totalSize
                            ),
                            false,
                            list?.size ?: 1,
                            totalSize
                        )
                    }
                }
            }
        }
    }
}
