/*
 * When the media scanner reports completion, calls the folder view model's replaceSong with the
 * two stored songs. The scanned path and URI passed to the callback are not used.
 */
package unnamed

import android.media.MediaScannerConnection
import android.net.Uri
import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.screen.media.audio.view.AudioInFolderActivity

class ScanCompletionListener2(
    val activity: AudioInFolderActivity,
    val newFileItem: SongModel,
    val songModel: SongModel
) : MediaScannerConnection.OnScanCompletedListener {

    override fun onScanCompleted(path: String?, uri: Uri?) {
        activity.folderViewModel.replaceSong(newFileItem, songModel)
    }
}
