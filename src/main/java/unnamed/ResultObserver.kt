/*
 * One LiveData observer class is shared by three screens, and observerType decides how the untyped
 * host and value are cast. Type 0 forwards a view index to MainActivity's view model. Type 1 takes
 * an album's songs and runs the bulk action named by AudioFolderFragment's selectionMode. Any
 * other type fills SettingActivity's controls from a ManagerModel. The casts are unchecked, so
 * host and data must match the type code.
 */
package unnamed

import androidx.lifecycle.Observer
import android.util.Log
import android.widget.Toast
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ManagerModel
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.screen.setting.SettingActivity
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.UtilsApps

class ResultObserver(
    val fragmentOrActivity: Any,
    val observerType: Int
) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        when (observerType) {
            0 -> {  // MainActivity
                val previousPosition = data as Int
                (fragmentOrActivity as MainActivity).apply {
                    // postValue queues the update for the main thread; when the view model or its
                    // LiveData is null, the index is dropped.
                    fileStateViewModel?.viewIndex?.postValue(previousPosition)
                }
            }
            1 -> {  // AudioFolderFragment: songs of the album
                val songs = data as ArrayList<SongModel>
                val fragment = fragmentOrActivity as AudioFolderFragment

                songs.forEach { song ->
                    Log.e("debug_tag", "displayListSongsInAlbum: ${song.album} - ${song.size}")
                }
                // The fragment keeps the full song list, even when share mode trims the paths
                // below.
                fragment.songList = songs
                // An empty song list skips every action, so no dialog, toast or share screen
                // appears.
                if (songs.isNotEmpty()) {
                    // Paths keep song order. In share mode (2) at most 100 are kept, and the
                    // max_share toast is shown once if further songs are left out: 102 songs give
                    // 100 paths and one toast.
                    val paths = ArrayList<String>()
                    var maxShareShown = false
                    songs.forEach { song ->
                        if (fragment.selectionMode != 2) {
                            paths.add(song.path)
                        } else if (paths.size < 100) {
                            paths.add(song.path)
                        } else if (!maxShareShown) {
                            maxShareShown = true
                            Toast.makeText(
                                fragment.requireActivity(),
                                fragment.getString(R.string.max_share),
                                Toast.LENGTH_SHORT,
                            ).show()
                        }
                    }
                    // The selectionMode codes are 0 move, 1 copy, 2 share, 3 delete and 5
                    // properties. Any other value builds the paths but does nothing further.
                    when (fragment.selectionMode) {
                        0 -> {
                            // Move and copy hand the paths to a destination picker and, unlike the
                            // other branches, do not reset padding or action mode here.
                            fragment.showCopyDestinationPicker(CopyBottomSheet.CopyMode.MOVE, paths)
                        }
                        1 -> {
                            fragment.showCopyDestinationPicker(CopyBottomSheet.CopyMode.COPY, paths)
                        }
                        3 -> {
                            // Padding and action mode are cleared right after the delete dialog is
                            // shown, without waiting for the user's answer; DeleteSongsAction
                            // holds the paths.
                            DialogUtils.showDialogDelete(
                                fragment.requireActivity(),
                                DeleteSongsAction(
                                    fragment,
                                    paths,
                                ),
                            )
                            fragment.setBottomPadding(false)
                            fragment.clearActionMode()
                        }
                        2 -> {
                            // This branch receives at most 100 paths, because share mode is the
                            // only mode trimmed above.
                            UtilsApps.openMoreShare(fragment.requireActivity(), paths)
                            fragment.setBottomPadding(false)
                            fragment.clearActionMode()
                        }
                        5 -> {
                            val infoFile = MediaPhoto("", "", 0L, 0L)
                            var totalSize = 0L
                            // The total sums every song's size; songs of 3000 and 5000 bytes give
                            // 8000. The count is paths.size, which equals the song count here
                            // because only share mode trims.
                            songs.forEach { song ->
                                totalSize += song.size
                            }
                            DialogUtils.showDialogProperties(
                                fragment.requireActivity(),
                                infoFile,
                                isMedia = false,
                                count = paths.size,
                                totalSize = totalSize,
                            )
                            fragment.setBottomPadding(false)
                            fragment.clearActionMode()
                        }
                    }
                }
            }
            else -> {  // SettingActivity
                // hideFileShow sets the hidden-files checkbox, and largeFile is shown with an MB
                // suffix, so 100 gives "100 MB". The hidden-list layout is visible only when
                // listHidden is non-empty.
                val managerModel = data as ManagerModel?
                (fragmentOrActivity as SettingActivity).apply {
                    (contentBinding as SettingBinding?)?.checkHidden?.isChecked = managerModel!!.hideFileShow
                    (contentBinding as SettingBinding?)?.tvLargeFile?.text = "${managerModel!!.largeFile} MB"
                    if (managerModel!!.listHidden.size > 0) {
                        (contentBinding as SettingBinding?)?.layoutHidden?.let { ViewUtils.show(it) }
                    } else {
                        (contentBinding as SettingBinding?)?.layoutHidden?.let { ViewUtils.hide(it) }
                    }
                }
            }
        }
    }
}
