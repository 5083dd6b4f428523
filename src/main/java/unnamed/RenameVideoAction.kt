/*
 * Renames a video within its folder, keeping its extension, and reports the result through the
 * callback it is given. If the permission check returns true, it only shows a message and never
 * calls the callback. On success it rescans the old and new paths, closes search and action mode,
 * puts the updated model into the adapter and view model, and shows a snackbar.
 */
package unnamed

import android.media.MediaScannerConnection
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.video.model.VideoModel
import com.dorvetor.filemanager.screen.media.video.view.VideoInFolderActivity
import com.dorvetor.filemanager.utils.sdUtils.Operations
import java.io.File

class RenameVideoAction(
    private val activity: VideoInFolderActivity,
    private val model: VideoModel,
    private val extension: String
) : (String, (Boolean, String) -> Unit) -> Unit {

    override fun invoke(newName: String, callbackCheck: (Boolean, String) -> Unit) {
        val requesting = Operations.checkShowPermissionDialog(
            activity,
            arrayListOf(model.path ?: "")
        )
        if (requesting) {
            activity.showMessage("SD card")
            return
        }

        val parent = PathUtils.getParentPath(model.path)

        // The new path is parent + newName + "." + extension, with no separator added here; if a
        // file already exists there, the call fails with file_name_exist and no rename is tried.
        if (PathUtils.exists("$parent$newName.$extension")) {
            val errorMessage = activity.getString(R.string.file_name_exist)
            callbackCheck(false, errorMessage)
        } else if (Operations.rename(
                model.path,
                "$parent$newName.$extension", activity
            )
        ) {
            val newPath = "$parent$newName.$extension"
            val newFile = File(newPath)
            // The timestamp is set before the model is built, so the model carries the time of the
            // rename.
            newFile.setLastModified(System.currentTimeMillis())
            val updated = VideoModel(
                newFile.path,
                newFile.name,
                newFile.lastModified(),
                model.duration,
                newFile.length()
            )
            // Both the old and new paths are scanned, so the media index learns about both of
            // them.
            MediaScannerConnection.scanFile(
                MainApplication.instance?.applicationContext,
                arrayOf(model.path, newPath), null, null
            )
            callbackCheck(true, "")
            activity.searchMenuItem?.collapseActionView()
            activity.actionMode?.finish()
            activity.actionMode = null
            // The adapter finds the entry by the old path string, and the view model by the old
            // model object.
            activity.adapter.replaceVideo(updated, model.path ?: "")
            activity.viewModel.replaceVideo(updated, model)
            activity.contentBinding?.root?.let { SnackbarBuilder(it) }?.let {
                it.message = activity.getString(R.string.rename_success)
                it.show()
            }
        } else {
            val errorMessage = activity.getString(R.string.rename_failse)
            callbackCheck(false, errorMessage)
        }
    }
}
