/*
 * One listener class serves many screens. The integer type picks a branch that casts target to
 * that screen's class and runs its action: calling a callback, launching an activity, file info,
 * search, toggling playback, creating a shortcut or leaving edit mode. The casts are unchecked, so
 * a target that does not match its type throws ClassCastException on click. Any type outside 0 to
 * 9 falls into the ZipFilesFragment branch.
 */
package unnamed

import unnamed.CopyBottomSheet.CopyMode
import android.view.View
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.FileType
import com.dorvetor.filemanager.screen.analysis.AnalysisActivity
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.screen.media.audio.view.AudioActivity
import com.dorvetor.filemanager.screen.media.audio.view.AudioInFolderActivity
import com.dorvetor.filemanager.screen.media.audio.view.PlayAudioActivity
import com.dorvetor.filemanager.screen.media.photo.view.ImageActivity
import com.dorvetor.filemanager.screen.media.video.view.VideoInFolderActivity
import com.dorvetor.filemanager.screen.moreFunction.MoreActivity

// Shared click listener; type selects which screen's handler runs on target.
class ClickDispatcher2(
    val target: Any,
    val type: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            // Here target is a no-argument lambda, and clicking simply calls it.
            0 -> {
                (target as () -> Unit).invoke()
            }

            // AudioActivity opens only when the host is an AnalysisActivity. Otherwise the click
            // does nothing.
            1 -> {
                val fragment = target as StorageAnalysisFragment
                (fragment.activity as? AnalysisActivity)?.let { activity ->
                    ActivityLauncher.launchActivity(activity, AudioActivity())
                }
            }

            2 -> {
                val fragment = target as FavouriteFilesFragment
                if (!fragment.isClickAllowed()) return
                val items = fragment.adapter?.getSelectedItems()
                // The click is ignored when clicks are blocked or nothing is selected. A detached
                // fragment (null context) also returns before the loader appears.
                if ((items?.size ?: 0) <= 0) return
                val ctx = fragment.context ?: return
                // A single selected item goes to FileInfoLauncher inside queued suspend work.
                // Several items go to SelectionSizeCoroutine instead. Both paths show the loader
                // first.
                if ((items?.size ?: 0) == 1) {
                    fragment.setLoadingVisible(true)
                    FileHelpers.enqueueSuspendWork {
                        FileInfoLauncher(
                            items,
                            ctx,
                            fragment
                        ).launch()
                    }
                } else {
                    fragment.setLoadingVisible(true)
                    FileHelpers.enqueueSuspendWork(SelectionSizeCoroutine(items, fragment, ctx))
                }
            }

            3 -> {
                // The host's executors are shut down before SearchFragment is placed in
                // containerMain.
                val fragment = target as HomeFragment
                (fragment.activity as? MainActivity)?.shutdownExecutors()
                (fragment.activity as? MainActivity)?.showFragment(
                    SearchFragment::class.java,
                    R.id.containerMain
                )
            }

            // If the binding is already null, the search box is left untouched.
            4 -> {
                (target as RecentFilesFragment).binding?.searchBox?.setText("")
            }

            5 -> {
                val activity = target as AudioInFolderActivity
                if (activity.isClickAllowed()) {
                    activity.showFolderDialog(CopyMode.MOVE)
                }
            }

            // The choice depends on the static PlayAudioActivity.isPlaying flag, not on any state
            // of this instance.
            6 -> {
                if (PlayAudioActivity.isPlaying) {
                    (target as PlayAudioActivity).pauseMusic()
                } else {
                    (target as PlayAudioActivity).playMusic()
                }
            }

            7 -> {
                val activity = target as VideoInFolderActivity
                if (activity.isClickAllowed()) {
                    // A shortcut is created only when the view model holds exactly one video. In
                    // every case the bottom menu is then hidden and selection mode ends.
                    if (activity.viewModel.videos.size == 1) {
                        val video = activity.viewModel.videos.getOrNull(0)
                        activity.createShortcut(
                            false,
                            FileType.fileVideo,
                            video?.path ?: "",
                            video?.name ?: "",
                            ""
                        )
                    }
                    activity.setBottomMenuVisible(false)
                    activity.finishSelectionMode()
                }
            }

            8 -> {
                ActivityLauncher.launchActivity(target as MoreActivity, ImageActivity())
            }

            // Leaves through the host activity's back handling. Nothing happens if the fragment is
            // detached.
            9 -> {
                (target as SafeFolderFragment).activity?.onBackPressed()
            }

            else -> {
                // Puts the zip list back into NORMAL edit mode.
                val fragment = target as ZipFilesFragment
                fragment.applyMode(BaseEditFragment.EditMode.NORMAL)
            }
        }
    }
}
