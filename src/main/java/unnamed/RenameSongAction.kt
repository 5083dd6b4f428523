/*
 * Acts as a function object for a rename dialog, called with the new base name and a result
 * callback. It checks SD card access, rejects a name whose target already exists, and renames
 * through Operations. It then builds an updated SongModel and has the media scanner rescan both
 * the old and new paths. The callback receives (true, "") on success, or false with a message.
 */
package unnamed

import android.media.MediaScannerConnection
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.base.BaseActivity
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.screen.media.audio.view.AudioInFolderActivity
import com.dorvetor.filemanager.utils.sdUtils.Operations
import java.io.File

class RenameSongAction(
    private val activity: AudioInFolderActivity,
    private val song: SongModel,
    private val extension: String
) : (String, (Boolean, String) -> Unit) -> Unit {
    override fun invoke(newName: String, callbackCheck: (Boolean, String) -> Unit) {
        // When an access dialog is needed, this returns without calling callbackCheck.
        if (Operations.checkShowPermissionDialog(activity, arrayListOf(song.path))) {
            BaseActivity.showAccessDialog(activity, "SD card")
            return
        }
        val parentPath = PathUtils.getParentPath(song.path)
        // The target path is built the same way here and in the next two places, with extension
        // appended to the builder's result.
        val exists = PathUtils.exists(FileNameBuilder.build(parentPath, newName, '.').append(extension).toString())
        if (exists) {
            callbackCheck(false, activity.getString(R.string.file_name_exist))
        } else {
            val success = Operations.rename(
                song.path,
                FileNameBuilder.build(parentPath, newName, '.').append(extension).toString(),
                activity
            )
            if (success) {
                val mNewPath = FileNameBuilder.build(parentPath, newName, '.').append(extension).toString()
                val new = File(mNewPath)
                // Sets the modification time to now, so the new model's timestamp reflects the
                // rename.
                new.setLastModified(System.currentTimeMillis())

                // Keeps id, album, artist, duration and art, but takes the name, size, time and
                // path from the renamed file.
                val newSong = SongModel(
                    song.id, new.name, song.album, song.artist,
                    song.duration, new.length(), new.lastModified(), new.path, song.artUri
                )
                MediaScannerConnection.scanFile(
                    MainApplication.instance?.applicationContext,
                    arrayOf(song.path, mNewPath),
                    null
                ) { path, _ ->
                    activity.folderViewModel.replaceSong(newSong, song)
                }
                // Success is reported before the scan finishes.
                callbackCheck(true, "")
                activity.searchMenuItem?.collapseActionView()
                activity.clearActionMode()
                (activity.contentBinding as AudioFolderBinding?)?.root?.let {
                    val snackbar = SnackbarBuilder(it)
                    snackbar.message = activity.getString(R.string.rename_success)
                    snackbar.show()
                }
            } else {
                callbackCheck(false, activity.getString(R.string.rename_failse))
            }
        }
    }
}
