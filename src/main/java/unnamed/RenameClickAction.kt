/*
 * When clicks are allowed and at least one item is selected, opens the rename dialog for the first
 * selected item only, prefilled with its name or an empty string, with RenameAction as the
 * callback. Nothing happens if the fragment has no context.
 */
package unnamed

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.DialogUtils

class RenameClickAction(private val owner: SearchFragment) : () -> Unit {
    override fun invoke() {
        if (owner.isClickAllowed()) {
            val selectedFiles = owner.adapter?.getSelectedItems() ?: ArrayList()
            if (selectedFiles.isNotEmpty()) {
                val model = selectedFiles[0]
                owner.context?.let { ctx ->
                    DialogUtils.showDialogRename(
                        context = ctx,
                        title = owner.getString(R.string.rename_header),
                        content = model.name ?: "",
                        isFile = true,
                        callback = RenameAction(ctx, model, owner)
                    )
                }
            }
        }
    }
}
