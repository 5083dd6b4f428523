/*
 * One click listener shared by several screens: clickId picks the branch, and target is cast to
 * the type that branch expects, so a mismatched pair throws ClassCastException on click, while ids
 * outside 0 to 5 do nothing. The branches launch the clean screen, go back, confirm song deletion,
 * open a single selected video, switch the safe folder list between linear and grid, and dismiss a
 * dialog.
 */
package unnamed

import android.app.Dialog
import android.view.View
import android.widget.Toast
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ScreenMode
import com.dorvetor.filemanager.screen.clean.CleanActivity
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.screen.media.audio.view.AudioInFolderActivity
import com.dorvetor.filemanager.screen.media.video.view.VideoInFolderActivity
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.UtilsApps
import java.io.File

class ViewClickListener2(
    val target: Any,
    val clickId: Int
) : View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (clickId) {
            0 -> {
                val fragment = target as HomeFragment
                // Executors are shut down only when the host is a MainActivity, before
                // CleanActivity is started.
                if (fragment.activity is MainActivity) {
                    (fragment.activity as MainActivity).shutdownExecutors()
                }
                fragment.startActivityWithBundle(CleanActivity(), null)
            }
            1 -> {
                val fragment = target as SearchFragment
                fragment.activity?.onBackPressed()
            }
            2 -> {
                val activity = target as AudioInFolderActivity
                val selectSongs = activity.songAdapter.selectedItems
                // With nothing selected, a toast is shown instead of the delete dialog; the
                // dialog's action gets the selected songs and the activity.
                if (selectSongs.isEmpty()) {
                    Toast.makeText(activity, activity.getString(R.string.please_select_video), Toast.LENGTH_SHORT).show()
                } else {
                    DialogUtils.showDialogDelete(activity, AudioFolderLambda(selectSongs, activity))
                }
            }
            3 -> {
                val activity = target as VideoInFolderActivity
                if (activity.isClickAllowed()) {
                    val selectedVideos = activity.adapter.selectedVideos
                    // Only a selection of exactly one video is opened; zero or several selected
                    // videos do nothing.
                    if (selectedVideos.size == 1) {
                        UtilsApps.openFileWith(
                            activity,
                            File(selectedVideos[0].path ?: ""),
                            DocumentType.VIDEO
                        )
                    }
                }
            }
            4 -> {
                val fragment = target as SafeFolderFragment
                // Toggle layout mode
                if (fragment.mViewModel.app?.managerModel?.modeScreen?.storageScreenMode == ScreenMode.ModeListView.LINEAR) {
                    fragment.mViewModel.app?.managerModel?.modeScreen?.storageScreenMode = ScreenMode.ModeListView.GRID
                } else {
                    fragment.mViewModel.app?.managerModel?.modeScreen?.storageScreenMode = ScreenMode.ModeListView.LINEAR
                }
                fragment.mViewModel.app?.loadMediaInBackground()

                val binding = fragment.contentBinding

                // Update toggle icon
                if (fragment.mViewModel.getViewMode() == ScreenMode.ModeListView.LINEAR) {
                    binding?.storageModeView?.setImageResource(R.drawable.ic_grid_layout)
                } else {
                    binding?.storageModeView?.setImageResource(R.drawable.ic_list_layout)
                }

                // Update layout manager and adapter
                if (fragment.mViewModel.getViewMode() == ScreenMode.ModeListView.LINEAR) {
                    binding?.fragmentStorageList?.layoutManager = fragment.mLinearLayoutManager
                } else {
                    binding?.fragmentStorageList?.layoutManager = fragment.mGridLayoutManager
                }
                fragment.adapter?.typeLayoutManager = fragment.mViewModel.getViewMode()
                // typeLayoutManager is set before the adapter is attached again, so the adapter
                // holds the new mode when the list rebinds.
                binding?.fragmentStorageList?.adapter = fragment.adapter

                // Handle search filtering
                val isSearching = binding?.groupSearch?.visibility == android.view.View.VISIBLE
                if (isSearching) {
                    // Writing the current query back into a visible search box fires its
                    // text-change listeners again with the same text.
                    val currentQuery = binding?.searchBox?.text?.toString()
                    if (currentQuery != null) {
                        binding?.searchBox?.setText(currentQuery)
                    }
                }
            }
            5 -> {
                val dialog = target as Dialog
                DialogUtils.onDismissClick(dialog, view)
            }
        }
    }
}
