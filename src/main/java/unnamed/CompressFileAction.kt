/*
 * Zips the selected paths into "<currentPath>/<fileName>.zip". The name is checked before any work
 * is queued, so an existing archive ends the action with a false callback and a message. Otherwise
 * a block queued with FileHelpers.enqueueWork checks write access on the first file's parent
 * folder. It then hands the archive path and the path list to ZipService as a foreground service.
 * The fragment is reset and success reported only after that. The callback receives false only for
 * a name clash; access prompts and refusals return without calling it.
 */
package unnamed

import android.content.Intent
import android.widget.Toast
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.sdUtils.Operations
import androidx.core.content.ContextCompat
import com.dorvetor.filemanager.utils.sdUtils.ZipService
import java.io.File

class CompressFileAction(
    private val fragment: StorageFragment,
    private val fileName: String,
    private val callback: (Boolean, String) -> Unit,
    private val baseFiles: ArrayList<String>
) {

    fun execute() {
        // For currentPath "/sdcard/Docs" and fileName "notes" this checks
        // "/sdcard/Docs/notes.zip"; the same string is rebuilt at the later steps, so they all
        // name one file.
        if (PathUtils.exists("${fragment.mViewModel.currentPath}/$fileName.zip")) {
            FileHelpers.enqueueWork {
                callback.invoke(false, fragment.getString(R.string.file_name_exist))
            }
            return
        }
        FileHelpers.enqueueWork {
            val zipFile = File("${fragment.mViewModel.currentPath}/$fileName.zip")
            val files = baseFiles
            val activity = fragment.requireActivity()

            if (files.size != 0) {
                // Only the first path's parent decides access, on the assumption that all selected
                // files share one folder; a path with no parent is checked as File("").
                val file = files[0]
                // 1 starts the zip service, 2 asks for SD card access, anything else is refused
                when (Operations.checkFolder(File(file).parentFile ?: File(""), activity)) {
                    1 -> {
                        val zipService = Intent(activity, ZipService::class.java)
                        zipService.putExtra("zip_path", zipFile.path)
                        zipService.putExtra("zip_files", files)
                        ContextCompat.startForegroundService(activity, zipService)
                    }
                    2 -> {
                        // Once access is granted the whole action runs again, including the
                        // name-exists check, since execute() is called from the start.
                        fragment.askAccess { execute() }
                        return@enqueueWork
                    }
                    else -> {
                        Toast.makeText(activity, R.string.not_allowed, Toast.LENGTH_SHORT).show()
                        return@enqueueWork
                    }
                }
            }

            // These steps run only once the zip service has started or the list is empty, so
            // busy state and selection are cleared and callback gets true.
            fragment.lastFolder = "${fragment.mViewModel.currentPath}/$fileName.zip"
            fragment.isBusy = false
            fragment.setMode(BaseEditFragment.EditMode.NORMAL)
            fragment.adapter?.setSelectionMode(false)
            callback.invoke(true, "")
        }
    }
}
