/*
 * When the media scanner reports a file as done, asks the audio activity's view model to replace
 * songs using the two stored models. The scanned path and uri are not used.
 */
package unnamed

import android.media.MediaScannerConnection
import android.net.Uri
import com.dorvetor.filemanager.screen.media.audio.model.SongModel

class ScanCompletedListener2(private val mFragment: AllSongsFragment, private val mNewFileItem: SongModel, private val mSongModel: SongModel) : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        mFragment.mAudioActivity.viewModel.replaceSong(mNewFileItem, mSongModel)
    }
}
