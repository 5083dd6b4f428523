/*
 * Runs one of nine actions on a click, picked by the mode given at construction, and casts the
 * untyped target to the type that action needs. The actions run a lambda, toggle select-all in
 * DubFilesFragment, open other screens, dismiss a sheet, show the current song's properties,
 * confirm deleting videos, or go back. If the target's type does not match its mode, the cast
 * throws ClassCastException, but only when the view is clicked. Any mode outside 0 to 7 falls into
 * the last branch.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.analysis.AnalysisActivity
import com.dorvetor.filemanager.screen.favourite.FavouriteActivity
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.screen.media.audio.view.PlayAudioActivity
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.screen.media.video.view.VideoInFolderActivity
import com.dorvetor.filemanager.screen.moreFunction.MoreActivity
import com.dorvetor.filemanager.screen.storage.StorageActivity
import com.dorvetor.filemanager.screen.zip.ZipActivity
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.DialogUtils

class ActionClickListener7(private val target: Any, private val mode: Int) : View.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        when (mode) {
            0 -> { (target as () -> Unit).invoke() }
            1 -> {
                val u = target as DubFilesFragment
                // If binding or box is null, the safe call skips the write, the check below reads
                // null, and the else branch deselects everything.
                u.binding?.box?.isChecked = !(u.binding?.box?.isChecked ?: true)
                // Both branches refresh the size info after changing the selection, so the totals
                // match it.
                if (u.binding?.box?.isChecked == true) {
                    u.dubAdapter?.selectAll(true)
                    u.updateSizeInfo()
                } else {
                    u.dubAdapter?.selectAll(false)
                    u.updateSizeInfo()
                }
            }
            2 -> {
                val u = target as StorageAnalysisFragment
                (u.activity as? AnalysisActivity)?.let {
                    // The screen opens only when the host activity is an AnalysisActivity;
                    // otherwise the click does nothing.
                    ActivityLauncher.launchActivity(it, ZipActivity())
                }
            }
            3 -> {
                val u = target as ChooseStorageSheet
                u.dismiss()
            }
            4 -> {
                val u = target as HomeFragment
                (u.activity as? MainActivity)?.shutdownExecutors()
                // When the host is MainActivity, its executors are shut down before this screen
                // opens. The download folder is passed as both the shown folder and its home, and
                // the title comes from the download string.
                val i = StorageActivity()
                val b: Bundle = Bundle()
                b.putString("key_storage_folder", Constant.downloadFolder)
                b.putString("key_storage_home", Constant.downloadFolder)
                b.putString("key_name_storage_screen", u.getString(R.string.download_screen))
                u.startActivityWithBundle(i, b)
            }
            5 -> {
                val u = target as PlayAudioActivity
                // Reads the static song list and position shared through PlayAudioActivity; a
                // position outside the list throws.
                val currentSong: SongModel = PlayAudioActivity.songList[PlayAudioActivity.currentPosition]
                val mediaPhoto = MediaPhoto(
                    currentSong.path,
                    currentSong.title,
                    currentSong.date,
                    currentSong.size,
                )
                // If the stored duration is 0, the music service player's duration is used, and 0
                // if there is no service or player. For example, a stored 0 with a player duration
                // of 215000 gives 215000.
                DialogUtils.showDialogProperties(
                    u,
                    mediaPhoto,
                    true,
                    isAudio = true,
                    duration = currentSong.duration.takeIf { it != 0L }
                        ?: PlayAudioActivity.musicService?.mediaPlayer?.duration?.toLong() ?: 0L,
                    safeOpen = PlayAudioActivity.isSafeOpen
                )
            }
            6 -> {
                val u = target as VideoInFolderActivity
                val selectedItems = u.adapter.selectedVideos
                if (selectedItems.isEmpty()) {
                    Toast.makeText(u, u.getString(R.string.please_select_video), Toast.LENGTH_SHORT).show()
                } else {
                    // The delete permission check is passed to the dialog as its callback rather
                    // than run here.
                    DialogUtils.showDialogDelete(u) { u.checkPermission(isDelete = true) }
                }
            }
            7 -> {
                val u = target as MoreActivity
                ActivityLauncher.launchActivity(u, FavouriteActivity())
            }
            else -> {
                val u = target as SafeFolderFragment
                // A detached fragment has a null activity, so the click does nothing.
                u.activity?.onBackPressed()
            }
        }
    }
}
