/*
 * When clicks are allowed, opens a rename dialog for the first selected item in
 * LargeFilesFragment, prefilled with its name, or empty when the name is null, with
 * RenameApkAction as the callback. Any further selected items are ignored. Nothing happens when
 * nothing is selected or the fragment has no context.
 */
package unnamed

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.DialogUtils

class RenameDialogAction2(
    private val fragment: LargeFilesFragment,
) : () -> Unit {

    override fun invoke() {
        if (fragment.isClickAllowed()) {
            val listSelected = fragment.adapter?.getSelectedItems() ?: arrayListOf()
            if (listSelected.isNotEmpty()) {
                val apkDocItem = listSelected[0]
                fragment.context?.let { context ->
                    DialogUtils.showDialogRename(
                        context,
                        fragment.getString(R.string.rename_header),
                        apkDocItem.name ?: "",
                        isFile = true,
                        callback = RenameApkAction(context,apkDocItem,fragment)
                    )
                }
            }
        }
    }
}
