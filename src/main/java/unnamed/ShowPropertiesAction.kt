/*
 * When clicks are allowed, opens the properties dialog for the items selected in the fragment's
 * adapter. A single selection shows that item's own path, name, date and length. Several
 * selections show the first item's path, name and date, together with the summed length and the
 * item count. Nothing happens when the selection is null or empty, or when the fragment has no
 * context.
 */
package unnamed

import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.utils.DialogUtils

internal class ShowPropertiesAction(private val fragment: ZipFilesFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.isClickAllowed()) {
            val list: List<ApkDocItem>? = fragment.adapter?.getSelectedItems()
            val size = list?.size ?: 0
            // The run block lets the single-item branch leave early with return@run, so the
            // multi-item dialog is skipped.
            run {
                if (list != null && size != 0) {
                    val context = fragment.context
                    if (context != null) {
                        // In both branches, the first selected item supplies the path, name and
                        // date shown.
                        val root = list.toList().get(0)
                        var dateModifier: Long = 0
                        if (list.size == 1) {
                            val dialogUtils = DialogUtils
                            val path = root.path ?: ""
                            val name = root.name ?: ""
                            val l = root.dateModifier
                            val l2 = root.length ?: 0L

                            // A missing date is shown as 0.
                            if (l == null) {
                                dateModifier = 0
                            } else {
                                dateModifier = l
                            }

                            // The count argument is 1 here, while the multi-item call passes the
                            // list size.
                            dialogUtils.showDialogProperties(
                                context,
                                MediaPhoto(path, name, dateModifier, l2),
                                false,
                                1
                            )
                            return@run
                        }
                        var length: Long = 0
                        var i = 0
                        // Null lengths count as 0; for example, lengths 100, null and 50 sum to
                        // 150.
                        while (i < list.size) {
                            val length2 = list.toList().get(i).length
                            length += (if (length2 == null) 0 else length2).toLong()
                            i++
                        }

                        val dialogUtils2 = DialogUtils

                        val modifier = root.dateModifier
                        // The summed length is passed both inside MediaPhoto and as a separate
                        // trailing argument.
                        dialogUtils2.showDialogProperties(
                            context,
                            MediaPhoto(
                                root.path ?: "",
                                root.name ?: "",
                                        if (modifier == null) 0 else modifier,
                                length
                            ),
                            false,
                            list.size,
                            length
                        )

                    }
                }
            }
        }
    }
}
