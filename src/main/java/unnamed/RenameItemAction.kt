/*
 * Opens a rename dialog for the first selected recent file, prefilled with its name, when clicks
 * are allowed. RenameFileLambda2 handles the name that is entered.
 */
package unnamed

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.DialogUtils

class RenameItemAction(private val fragment: RecentFilesFragment) : () -> Unit {

    override fun invoke() {
        if (fragment.isClickAllowed()) {
            // A null adapter gives an empty list. When several items are selected, only the first
            // is renamed.
            val list: List<ApkDocItem> = fragment.adapter?.getSelectedItems() ?: ArrayList()
            if (list.isNotEmpty()) {
                val item = list[0]
                val context = fragment.context
                if (context != null) {
                    val title = fragment.getString(R.string.rename_header)
                    DialogUtils.showDialogRename(
                        context,
                        title,
                        item.name ?: "",
                        isFile = true,
                        callback = RenameFileLambda2(context, item, fragment)
                    )
                }
            }
        }
    }
}
