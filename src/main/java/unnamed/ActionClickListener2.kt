/*
 * Runs one of several screen actions on click, chosen by the integer type given at construction.
 * Each case casts target to the class it expects, so a type paired with the wrong target throws
 * ClassCastException. Type 0 calls target as a no-argument lambda. Types 1 to 9 act on particular
 * fragments, activities or sheets. Any other type falls through to the select-all toggle on a
 * SafeFolderFragment.
 */
package unnamed

import android.os.Bundle
import android.view.View
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.FileType
import com.dorvetor.filemanager.screen.analysis.AnalysisActivity
import com.dorvetor.filemanager.screen.app.AppActivity
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.screen.media.audio.view.AudioInFolderActivity
import com.dorvetor.filemanager.screen.media.audio.view.PlayAudioActivity
import com.dorvetor.filemanager.screen.media.photo.view.ImageInAlbumActivity
import com.dorvetor.filemanager.screen.media.video.view.VideoInFolderActivity
import com.dorvetor.filemanager.screen.moreFunction.MoreActivity
import com.dorvetor.filemanager.screen.zip.ZipActivity
import com.dorvetor.filemanager.utils.DialogUtils

class ActionClickListener2(private val target: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> (target as () -> Unit)()
            1 -> {
                val fragment = target as DubFilesFragment
                if (fragment.isClickAllowed()) {
                    val context = fragment.context
                    if (context != null) {
                        // A null adapter yields an empty list, so no delete dialog is shown.
                        val list = fragment.dubAdapter?.selectedPaths() ?: ArrayList()
                        if (list.size > 0) {
                            DialogUtils.showDialogDelete(context, PermissionCheckAction(context, list, fragment))
                        }
                    }
                }
            }
            2 -> {
                val fragment = target as StorageAnalysisFragment
                // The safe cast means nothing opens when the fragment has no activity or its host
                // is not an AnalysisActivity.
                val activity = fragment.activity as? AnalysisActivity
                if (activity != null) {
                    activity.openActivity(AppActivity(), Bundle().apply {
                        putInt("key_start_app_screen", 0)
                    })
                }
            }
            3 -> (target as ChooseStorageSheet).dismiss()
            4 -> {
                val fragment = target as HomeFragment
                (fragment.activity as? MainActivity)?.shutdownExecutors()
                fragment.openActivity(MoreActivity(), null)
            }
            5 -> {
                val activity = target as AudioInFolderActivity
                if (activity.isClickAllowed()) {
                    // A shortcut is only created for exactly one selected song; a missing path or
                    // title falls back to an empty string.
                    if (activity.songAdapter.selectedItems.size == 1) {
                        val song = activity.songAdapter.selectedItems.getOrNull(0)
                        activity.createShortcut(false, FileType.fileAudio, song?.path ?: "", song?.title ?: "", "")
                    }
                    // Action mode is closed whether or not a shortcut was created.
                    activity.setActionModeVisible(false)
                    activity.clearActionMode()
                }
            }
            6 -> {
                val activity = target as PlayAudioActivity
                if (PlayAudioActivity.songList.size == 1) {
                    // A single song may not have its duration yet; take it from the player
                    if (PlayAudioActivity.songList[0].duration == 0L) {
                        PlayAudioActivity.songList[0].duration =
                            PlayAudioActivity.musicService?.mediaPlayer?.duration?.toLong() ?: 0L
                    }
                }
                // The sheet gets the current position in its arguments and the position-change
                // callback before it is shown.
                val position = PlayAudioActivity.currentPosition
                val callback = SongPositionChangedLambda(activity)
                val sheet = PlayListSheet()
                sheet.onSongSelected = callback
                sheet.arguments = Bundle().apply { putInt("key_video_position", position) }
                sheet.show(activity.supportFragmentManager, sheet.tag)
            }
            7 -> {
                val activity = target as ImageInAlbumActivity
                if (activity.isClickAllowed()) {
                    activity.showCopyDialog(CopyBottomSheet.CopyMode.MOVE)
                }
            }
            8 -> {
                val activity = target as VideoInFolderActivity
                // Acts as a toggle: a visible "more" group is hidden, and a hidden or missing one
                // is shown with its favourite entry refreshed.
                if (activity.contentBinding?.layoutBottomMenu?.groupMenuMore?.visibility == View.VISIBLE) {
                    activity.contentBinding?.layoutBottomMenu?.groupMenuMore?.visibility = View.GONE
                } else {
                    activity.contentBinding?.layoutBottomMenu?.groupMenuMore?.visibility = View.VISIBLE
                    // The favourite label and icon are only updated for a single selection; with
                    // several selected they keep whatever they showed before.
                    if (activity.adapter.selectedVideos.size == 1) {
                        if (activity.viewModel.isFavourite(activity.adapter.selectedVideos[0])) {
                            activity.contentBinding?.layoutBottomMenu?.tvFavourite?.text =
                                activity.getString(R.string.remove_favourite)
                            activity.contentBinding?.layoutBottomMenu?.ivFavourite?.setImageResource(R.drawable.ic_menu_remove_favourite)
                        } else {
                            activity.contentBinding?.layoutBottomMenu?.tvFavourite?.text =
                                activity.getString(R.string.add_favourite)
                            activity.contentBinding?.layoutBottomMenu?.ivFavourite?.setImageResource(R.drawable.ic_menu_add_favourite)
                        }
                    }
                }
            }
            9 -> (target as MoreActivity).openActivity(ZipActivity())
            else -> {
                // Reached for every type outside 0 to 9.
                val fragment = target as SafeFolderFragment
                val adapter = fragment.adapter
                // true when every file was already selected and the selection got cleared
                val isCleared = if (adapter != null) {
                    // all() is true on an empty list, so an empty list counts as cleared and hides
                    // the edit bar. Example: with 3 files of which 2 are selected, all() is false,
                    // so all 3 become selected, isCleared is false and the edit bar is shown.
                    if (adapter.mFileInfoList.all { it.isSelected }) {
                        adapter.mFileInfoList.forEach { it.isSelected = false }
                        // Rebinds every row so the checkboxes reflect the new selection.
                        adapter.notifyItemRangeChanged(0, adapter.mFileInfoList.size)
                        true
                    } else {
                        adapter.mFileInfoList.forEach { it.isSelected = true }
                        adapter.notifyItemRangeChanged(0, adapter.mFileInfoList.size)
                        false
                    }
                } else {
                    // With no adapter nothing is toggled, and the edit bar is still shown.
                    false
                }
                if (!isCleared) {
                    fragment.setEditBarVisible(true)
                } else {
                    fragment.setEditBarVisible(false)
                }
                // Read after the toggle, so the count reflects the new selection; it shows 0 when
                // there is no adapter.
                fragment.binding?.selectedCountText?.text =
                    "${fragment.adapter?.getSelectedFiles()?.size ?: 0} ${fragment.getString(R.string.selected)}"
            }
        }
    }
}
