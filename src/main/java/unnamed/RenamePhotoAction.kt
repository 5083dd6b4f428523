/*
 * Renames a photo on the album screen, keeping its extension: the new path is parent folder + name
 * + "." + extension, so "trip" with "jpg" ends in "trip.jpg". On success it scans the old and new
 * paths, reports success, closes search and action mode, replaces the photo in adapter and view
 * model, and shows a snackbar.
 */
package unnamed

import com.dorvetor.filemanager.base.BaseActivity
import android.media.MediaScannerConnection
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.screen.media.photo.view.ImageInAlbumActivity
import com.dorvetor.filemanager.utils.sdUtils.Operations
import java.io.File

class RenamePhotoAction(private val activity: ImageInAlbumActivity, private val photo: MediaPhoto, private val extension: String) : (String, (Boolean, String) -> Unit) -> Unit {

    override fun invoke(newName: String, callbackCheck: (Boolean, String) -> Unit) {
        // When this check returns true an access dialog is shown and the callback is not called.
        if (Operations.checkShowPermissionDialog(activity, arrayListOf(photo.path ?: ""))) {
            BaseActivity.showAccessDialog(activity, "SD card")
            return
        }
        val folderPath = PathUtils.getParentPath(photo.path)
        if (PathUtils.exists( folderPath + newName + "." + extension)) {
            callbackCheck(false, activity.getString(R.string.file_name_exist))
            return
        }
        val isSuccess = Operations.rename(photo.path, folderPath + newName + "." + extension, activity)
        if (isSuccess) {
            var newPath = folderPath + newName + "." + extension
            val editFile = File(newPath)
            // The modified time is set to now before the MediaPhoto is built, so the new entry
            // carries the rename time.
            editFile.setLastModified(System.currentTimeMillis())
            val newPhoto = MediaPhoto(editFile.path, editFile.name, editFile.lastModified(),
                editFile.length())
            MediaScannerConnection.scanFile(
                MainApplication.instance?.applicationContext,
                arrayOf(photo.path, newPath),null ,null
            )
            callbackCheck(true, "")

            activity.searchMenuItem?.collapseActionView()
            activity.actionMode?.finish()
            // Cleared after finish so later code sees no active action mode.
            activity.actionMode = null
            activity.photoAdapter.replacePhoto(newPhoto, photo.path)

            activity.viewModel.replaceMedia(newPhoto, photo)
            activity.binding?.root?.let {
                val snackbar = SnackbarBuilder(it)
                snackbar.message = activity.getString(R.string.rename_success)
                snackbar.show()
            }
        } else {
            callbackCheck(false, activity.getString(R.string.rename_failse))
        }
    }

}
