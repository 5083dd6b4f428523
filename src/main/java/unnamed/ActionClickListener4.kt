/*
 * Handles clicks for many screens through one listener, picking the action from the integer type
 * given at construction and casting the untyped target to the screen or callback that type
 * expects. Depending on the type, it runs a plain lambda, opens an activity, shares the selected
 * apps, toggles select-all on recent files, resumes audio, starts a copy of the selected videos or
 * safe-folder files, or goes back. Type and target must match: a wrong pair throws
 * ClassCastException when the click happens. Any type outside 0..10 treats the target as a
 * DialogHolder and sends the click to DialogUtils.onOrderAscClick.
 */
package unnamed

import android.os.Bundle
import android.view.View
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ItemCopy
import com.dorvetor.filemanager.screen.analysis.AnalysisActivity
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.screen.media.audio.view.AudioActivity
import com.dorvetor.filemanager.screen.media.audio.view.PlayAudioActivity
import com.dorvetor.filemanager.screen.media.photo.view.ImageActivity
import com.dorvetor.filemanager.screen.media.video.view.VideoInFolderActivity
import com.dorvetor.filemanager.screen.moreFunction.MoreActivity
import com.dorvetor.filemanager.screen.storage.StorageActivity
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.SharedUtil
import com.dorvetor.filemanager.utils.UtilsApps
import com.dorvetor.filemanager.utils.sdUtils.Operations

/**
 * The target is held as Any, and every branch casts it, so the constructor's pairing of target and
 * type decides whether the click succeeds.
 */
class ActionClickListener4(
    private val target: Any,
    private val type: Int
) : View.OnClickListener {

    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        when (type) {
            // Type 0 lets any no-argument lambda act as a click handler; this generic cast is the
            // unchecked one the suppression covers.
            0 -> (target as () -> Unit).invoke()
            1 -> {
                val f = target as StorageAnalysisFragment
                // If the host isn't an AnalysisActivity, or the fragment is detached and activity
                // is null, the safe cast yields null and the click does nothing.
                ActivityLauncher.launchActivity(f.activity as? AnalysisActivity ?: return, ImageActivity())
            }
            2 -> {
                val f = target as AppListFragment
                // A null adapter or a null selection gives an empty list, and shareApk is still
                // called with it.
                val list = f.appAdapter?.getSelectedApps()
                    ?.let { ArrayList(it) } ?: ArrayList()
                UtilsApps.shareApk(list, f.context)
            }
            3 -> (target as FavouriteFilesFragment).applyMode(BaseEditFragment.EditMode.NORMAL)
            4 -> {
                val f = target as HomeFragment
                (f.activity as? MainActivity)?.shutdownExecutors()
                f.startActivityWithBundle(AudioActivity(), null)
            }
            5 -> {
                val f = target as RecentFilesFragment
                val adapter = f.adapter
                // Deselects everything when all items are selected, otherwise selects all
                val selectAll = adapter?.run {
                    val items = filteredItems
                    if (items.all { it.isSelected }) {
                        items.forEach { it.isSelected = false }
                        notifyItemRangeChanged(0, items.size)
                        true
                    } else {
                        items.forEach { it.isSelected = true }
                        notifyItemRangeChanged(0, items.size)
                        false
                    }
                } ?: false
                // After a clear, 0 is passed; otherwise the fresh selected count is passed, for
                // example 5 after selecting all of 5 items.
                if (selectAll) f.applyVisibilities(0, false)
                else f.applyVisibilities(f.adapter?.getSelectedItems()?.size ?: 0, false)
                (f.contentBinding as ActivityBinding?)?.selectedText?.text =
                    "${f.adapter?.getSelectedItems()?.size ?: 0} ${f.getString(R.string.selected)}"
            }
            6 -> {
                val a = target as PlayAudioActivity
                // With repeat setting 2, focus handling always runs; otherwise it is skipped on
                // the last song, for example at position 3 of 4 songs, because 3 equals size - 1.
                if (SharedUtil.getInt("TYPE_AUDIO_REPEAT") != 2) {
                    if (PlayAudioActivity.currentPosition != PlayAudioActivity.songList.size - 1) {
                        a.handleAudioFocus(true)
                    }
                } else a.handleAudioFocus(true)
            }
            7 -> {
                val activity = target as VideoInFolderActivity
                // The click does nothing if clicks are blocked or no videos are selected.
                if (!activity.isClickAllowed() || !(activity.adapter.selectedVideos.size > 0)) return
                val paths = ArrayList<String>()
                for (path in activity.adapter.selectedVideos) paths.add(path.path)
                // When the check returns true, the access dialog is queued instead and no copy
                // starts.
                if (Operations.checkShowPermissionDialog(activity, paths))
                    FileHelpers.enqueueWork(NeedsAccessDialog(activity, "SD card"))
                else activity.prepareCopyFiles(
                    paths,
                    VideoFolderReloadAction(activity),
                    VideoFolderFailAction(activity)
                )
            }
            8 -> {
                val a = target as MoreActivity
                val screen = StorageActivity()
                val bundle = Bundle().apply {
                    putString("key_storage_folder", Constant.downloadFolder)
                    putString("key_storage_home", Constant.downloadFolder)
                    putString("key_name_storage_screen", a.getString(R.string.download_screen))
                }
                ActivityLauncher.launchActivity(a, screen, bundle)
            }
            9 -> {
                val f = target as SafeFolderFragment
                if (!f.isClickAllowed()) return
                // A null adapter gives a size of 0, so nothing is done.
                if ((f.adapter?.getSelectedPaths()?.size ?: 0) > 0) {
                    val paths = f.adapter?.getSelectedPaths() ?: ArrayList()
                    val reload = UnsafeFileResetAction(f)
                    val fail = SafeFolderFailureAction(f)
                    val copied = ArrayList<ItemCopy>()
                    val context = f.context
                    // Without a context, nothing happens and the loading indicator is never shown.
                    if (context != null) {
                        // The indicator is shown before the copy is queued, and copied is handed
                        // to CopyFilesTask empty.
                        f.setLoadingVisible(true)
                        FileHelpers.enqueueSuspendWork {
                            CopyFilesTask(paths, copied, context, f, reload, fail).execute()
                        }
                    }
                }
            }
            // A detached fragment has no activity, so nothing happens.
            10 -> (target as ZipFilesFragment).activity?.onBackPressed()
            else -> DialogUtils.onOrderAscClick(target as DialogHolder, v)
        }
    }
}
