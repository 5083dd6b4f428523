package unnamed

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.DialogUtils

/** Rename button of the archives screen: asks a new name for the first selected archive. */
class RenameClickAction2(private val owner: ZipFilesFragment) : () -> Unit {
    override fun invoke() {
        if (!owner.isClickAllowed()) return
        val model = owner.adapter?.getSelectedItems()?.firstOrNull() ?: return
        val ctx = owner.context ?: return
        DialogUtils.showDialogRename(
            context = ctx,
            title = owner.getString(R.string.rename_header),
            content = model.name ?: "",
            isFile = true,
            callback = RenameFileAction2(ctx, model, owner)
        )
    }
}
