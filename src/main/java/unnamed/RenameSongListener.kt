/*
 * Handles a confirmed rename in the dialog: it checks SD card access, builds the target path and
 * renames through Operations. On success it builds a SongModel for the new file and starts a media
 * scan of both paths, whose ScanCompletedListener2 receives the new and old songs.
 */
package unnamed

import android.media.MediaScannerConnection
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.utils.sdUtils.Operations
import java.io.File

/**
 * Rename of a song from the songs tab: renames the file to newName plus its extension and reports
 * (success, message) to the dialog; the song list follows once the media store has scanned both
 * paths.
 */
class RenameSongListener(
    private val fragment: AllSongsFragment,
    private val song: SongModel,
    private val extension: String
) : (String, (Boolean, String) -> Unit) -> Unit {
    override fun invoke(newName: String, callbackCheck: (Boolean, String) -> Unit) {
        val context = fragment.context ?: return
        // When the path needs SD card access, only the message is shown and callbackCheck is never
        // called.
        if (Operations.checkShowPermissionDialog(context, arrayListOf(song.path))) {
            fragment.showMessage("SD card")
            return
        }
        // getParentPath keeps its trailing '/', so renaming "/music/a.mp3" to "b" gives
        // "/music//b.mp3".
        val newPath = PathUtils.getParentPath(song.path) + "/" + newName + "." + extension
        if (PathUtils.exists(newPath)) {
            callbackCheck(false, fragment.getString(R.string.file_name_exist))
            return
        }
        if (!Operations.rename(song.path, newPath, context)) {
            callbackCheck(false, fragment.getString(R.string.rename_failse))
            return
        }
        val newFile = File(newPath)
        newFile.setLastModified(System.currentTimeMillis())
        val newSong = SongModel(
            song.id, newFile.name, song.album, song.artist,
            song.duration, newFile.length(), newFile.lastModified(), newFile.path, song.artUri
        )
        MediaScannerConnection.scanFile(
            MainApplication.instance?.applicationContext,
            arrayOf(song.path, newPath),
            null,
            ScanCompletedListener2(fragment, newSong, song)
        )
        // Success is reported at once, before the scan finishes.
        callbackCheck(true, "")
    }
}
