/*
 * Opens the rename dialog for the first selected item in the fragment's adapter, but only while
 * clicks are allowed. It does nothing when nothing is selected, when the adapter is null or when
 * the fragment has no context. The dialog gets the rename header, the item's current name (empty
 * if null), null and true, and a RenameFileTask built from the context, the item and the fragment.
 */
package unnamed

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.DialogUtils

class RenameDialogAction(private val fragment: ApkListFragment) : () -> Unit {
        override fun invoke() {
            if (fragment.isClickAllowed()) {
                val itemSelected = fragment.adapter?.getSelectedItems() ?: emptyList()
                if (itemSelected.isNotEmpty()) {
                    // Only the first item is renamed, even when several are selected.
                    val item = itemSelected[0]
                    fragment.context?.let {
                        DialogUtils.showDialogRename(
                            it,
                            fragment.getString(R.string.rename_header),
                            item.name.orEmpty(),
                            null,
                            true,
                            RenameFileTask(
                                it,
                                item,
                                fragment,
                            )
                        )
                    }
                }
            }
        }
    }
