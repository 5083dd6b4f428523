/*
 * Runs when compress is tapped on the document list. It gathers the selected paths and asks for a
 * name through the rename dialog. On confirm it builds the zip target in the first file's folder
 * and checks that folder's access. When access is granted it starts the zip service, resets the
 * list to normal mode and reports success to the dialog. Any other outcome reports nothing, so the
 * list stays as it was.
 */
package unnamed

import android.content.Intent
import android.widget.Toast
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.sdUtils.Operations
import androidx.core.content.ContextCompat
import com.dorvetor.filemanager.utils.sdUtils.ZipService
import java.io.File

/**
 * Compress button of the document list: asks for a name, then zips the selected documents into
 * "<name>.zip" beside the first of them.
 */
class CompressClickAction(private val fragment: DocumentFragment) : () -> Unit {
    override fun invoke() {
        // Stops at once when the fragment refuses the click.
        if (!fragment.isClickAllowed()) return
        val context = fragment.context ?: return
        val paths = ArrayList(fragment.adapter?.getSelectedItems()?.map { it.path ?: "" } ?: emptyList())
        // With nothing selected, no dialog opens.
        if (paths.isEmpty()) return
        // For one selected file its name is offered as the default; for two or more the field
        // starts empty.
        val initialName = if (paths.size == 1) PathUtils.getFileName(paths[0]) else ""
        DialogUtils.showDialogRename(
            context,
            fragment.getString(R.string.name_compress),
            initialName,
            fragment.getString(R.string.compress),
            false
        ) { name, callback ->
            val folder = File(paths[0]).parentFile ?: File("")
            // For example, the name "photos" with a first path /a/b/c.pdf gives /a/b/photos.zip.
            val zipFile = File(folder, "$name.zip")
            // An existing zip is never overwritten: the dialog gets false with the name-exists
            // message, and nothing starts.
            if (zipFile.exists()) {
                callback.invoke(false, context.getString(R.string.file_name_exist))
                return@showDialogRename
            }
            // requireActivity throws if the fragment is no longer attached.
            val activity = fragment.requireActivity()
            // 1 starts the zip service, 2 asks for SD card access, anything else is refused.
            when (Operations.checkFolder(folder, activity)) {
                // The service receives the target path and the full selected path list as extras.
                1 -> ContextCompat.startForegroundService(activity, Intent(activity, ZipService::class.java).apply {
                    putExtra("zip_path", zipFile.path)
                    putExtra("zip_files", paths)
                })
                2 -> {
                    fragment.showMessage("SD card")
                    return@showDialogRename
                }
                else -> {
                    Toast.makeText(activity, R.string.not_allowed, Toast.LENGTH_SHORT).show()
                    return@showDialogRename
                }
            }
            // Only the started case gets here: the list leaves edit mode, drops the bottom padding
            // and ends selection, and then the dialog hears success.
            fragment.updateModeUi(BaseEditFragment.EditMode.NORMAL)
            fragment.setListPadding(false)
            fragment.adapter?.setSelectionMode(false)
            callback.invoke(true, "")
        }
    }
}
