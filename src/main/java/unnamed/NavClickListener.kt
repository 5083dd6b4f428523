/*
 * Dispatches a navigation or action click by methodIndex, casting target to the screen or callback
 * that index expects, so a target paired with the wrong index fails with a cast exception. Several
 * branches act only when the screen's isClickAllowed check passes.
 */
package unnamed

import unnamed.CopyBottomSheet.CopyMode
import android.os.Bundle
import android.view.View
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.analysis.AnalysisActivity
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.screen.media.audio.view.AudioInFolderActivity
import com.dorvetor.filemanager.screen.media.audio.view.PlayAudioActivity
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.screen.media.photo.view.ImageInAlbumActivity
import com.dorvetor.filemanager.screen.media.video.view.VideoInFolderActivity
import com.dorvetor.filemanager.screen.moreFunction.MoreActivity
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.UtilsApps

class NavClickListener(val target: Any, val methodIndex: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (methodIndex) {
            0 -> {
                // Index 0 just runs a plain callback.
                val cb = target as () -> Unit
                cb.invoke()
            }
            1 -> {
                val sheet = target as ChooseStorageSheet
                
                val sdCardPaths = UtilsApps.getSdCardPaths(sheet.context, true)
                // The second SD path is used when the list holds at least two; a null result or a
                // shorter list falls back to Constant.SDPath.
                val path = if (sdCardPaths != null) sdCardPaths.getOrNull(1) else null
                
                sheet.invokeDoneCallback(true, path ?: Constant.SDPath)
            }
            2 -> {
                val fragment = target as HomeFragment
                val initVal = HomeFragment.DEFAULT_POSITION
                
                (fragment.activity as? MainActivity)?.shutdownExecutors()
                // AnalysisActivity starts with no bundle, after a MainActivity host, if that is
                // the host, has shut its executors down.
                fragment.startActivityWithBundle(AnalysisActivity(), null)
            }
            3 -> {
                val activity = target as AudioInFolderActivity
                val initVal = AudioInFolderActivity.DEFAULT_STATE
                if (activity.isClickAllowed()) {
                    // Opens the folder picker in copy mode.
                    activity.showFolderDialog(CopyMode.COPY)
                }
            }
            4 -> {
                val activity = target as PlayAudioActivity
                activity.onBackPressed()
            }
            5 -> {
                val activity = target as ImageInAlbumActivity
                val initVal = ImageInAlbumActivity.DEFAULT_INDEX
                if (activity.isClickAllowed()) {
                    val selected = activity.photoAdapter.selectedPhotos
                    activity.viewModel.addHiddenFiles(selected)
                    val instance = MainApplication.instance
                    // The hidden-file notice shows only while MainApplication reports isActive,
                    // and the flag is then cleared, so later hides skip the notice until it is set
                    // again.
                    if (instance != null && instance.isActive) {
                        DialogUtils.showDialogNoti(
                            activity,
                            activity.getString(R.string.hidden),
                            activity.getString(R.string.message_hidden_file)
                        )
                        MainApplication.instance?.isActive = false
                    }
                    // Leaving selection: action mode ends, every photo is deselected and the media
                    // is reset, then the empty view replaces the list if no photos remain.
                    activity.clearActionMode()
                    activity.photoAdapter.selectAll(false)
                    activity.viewModel.resetMedia()
                    if (activity.photoAdapter.isEmpty()) {
                        (activity.contentBinding as ImageInAlbumBinding?)?.emptyView?.visible()
                        (activity.contentBinding as ImageInAlbumBinding?)?.rvPhotoInAlbum?.gone()
                    }
                }
            }
            6 -> {
                val activity = target as VideoInFolderActivity
                val initVal = VideoInFolderActivity.initialIndex
                if (activity.isClickAllowed()) {
                    val selected = activity.adapter.selectedVideos
                    // The selection must hold at least one video, since the first is read before
                    // the count is checked; its path, name, date and size fill the MediaPhoto
                    // shown.
                    val first = selected[0]
                    val photo =
                        MediaPhoto(first.path, first.name, first.date, first.size)
                    // A single video also shows its duration.
                    if (selected.size == 1) {
                        DialogUtils.showDialogProperties(
                            activity, photo, true, 1,
                            duration = first.duration
                        )
                    } else {
                        // For several videos the sizes are summed, so 100 and 250 bytes give 350
                        // with a count of 2.
                        var total = 0L
                        for (file in selected) {
                            total += file.size
                        }
                        DialogUtils.showDialogProperties(
                            activity, photo, true, selected.size, total
                        )
                    }
                }
            }
            7 -> {
                val activity = target as MoreActivity
                val initVal = MoreActivity.DEFAULT_CODE
                
                val screen = AnalysisActivity()
                val bundle = Bundle()
                // Start screen 1 is passed to AnalysisActivity; unlike index 2, no executors are
                // shut down here.
                bundle.putInt("key_start_screen", 1)
                ActivityLauncher.launchActivity(activity, screen, bundle)
            }
            else -> {
                val dialog = target as SafeFolderFragment
                val initVal = SafeFolderFragment.INITIAL_OFFSET
                // Any index above 7 returns the SafeFolderFragment to normal edit mode.
                dialog.setViewMode(BaseEditFragment.EditMode.NORMAL)
            }
        }
    }
}
