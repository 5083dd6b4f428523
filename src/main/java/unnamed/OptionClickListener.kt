/*
 * Runs one of six click actions picked by kind, casting target to the screen type that branch
 * needs. Any unmatched kind, including 0, is treated as a StorageFragment layout toggle. The
 * select-all branch and the layout branch change adapter state first and then refresh the views,
 * so the bindings show the new selection count or layout.
 */
package unnamed

import android.view.View
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ScreenMode
import com.dorvetor.filemanager.screen.media.photo.view.ImageInAlbumActivity
import com.dorvetor.filemanager.screen.setting.SettingActivity
import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.DialogUtils

/**
 * Shared click handler; [kind] selects which action runs on [target].
 */
class OptionClickListener(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            1 -> {
                val adapter = target as CopyBottomSheet
                // Reloads the sheet's list from its homePath.
                adapter.loadFiles(adapter.homePath)
            }
            2 -> {
                val adapter = target as DocumentFragment
                // true when every item was already selected and the selection got cleared
                var isAllSelected = false
                adapter.adapter?.let {
                    it.items.let { items ->
                        if (items.all { item -> item.isSelected }) {
                            isAllSelected = true
                            items.forEach { item -> item.isSelected = false }
                            it.notifyItemRangeChanged(0, items.size)
                        } else {
                            items.forEach { item -> item.isSelected = true }
                            it.notifyItemRangeChanged(0, items.size)
                        }
                    }
                }

                // With 5 items and 2 selected, every item becomes selected and the count passed is
                // 5; after a full clear it is 0.
                if (isAllSelected) adapter.applyVisibilities(0, false)
                else
                    adapter.applyVisibilities(
                            adapter.adapter?.getSelectedItems()?.size
                                    ?: 0, false
                    )
                // The label is the selected count followed by the localized "selected" word, for
                // example "5 selected".
                adapter.binding?.tvChoose?.text =
                        "${adapter.adapter?.getSelectedItems()?.size ?: 0} ${adapter.getString(
                                R.string.selected
                        )}"
            }
            3 -> {
                with(target as ImageInAlbumActivity) {
                    if (this.isClickAllowed()) {
                        viewModel.toggleFavourites(photoAdapter.selectedPhotos)
                        // A snackbar shows only when exactly one photo is selected; its message
                        // follows that photo's state after the toggle.
                        if (photoAdapter.selectedPhotos.size == 1) {
                            when {
                                viewModel.isFavourite(photoAdapter.selectedPhotos[0]) -> {
                                    // Throws if contentBinding is null.
                                    val snackbar = SnackbarBuilder(contentBinding?.root!!)
                                    snackbar.message = getString(R.string.message_add_favourite)
                                    snackbar.show()
                                }
                                else -> {
                                    val snackbar = SnackbarBuilder(contentBinding?.root!!)
                                    snackbar.message = getString(R.string.message_remove_favourite)
                                    snackbar.show()
                                }
                            }
                        }
                        this.setBottomBarVisible(false)
                        actionMode?.finish()
                        // Cleared after finish() so a later click cannot call finish() on the same object
                        // again.
                        actionMode = null
                    }
                }
            }
            4 -> {
                with(target as PasswordFragment) {
                    // Digit 6 is added only while fewer than four digits are entered, which caps
                    // the PIN at four.
                    if (pinDigits.size < 4)
                        addPinDigit(6)
                }
            }
            5 -> {
                with(target as SettingActivity) {
                    DialogUtils.showDialogLargeFileSize(
                            this,
                            settingViewModel.managerModel.value?.largeFile ?: 50,
                            LargeFileChangeHandler(this)
                    )
                }
            }
            else -> {
                with(target as StorageFragment) {
                    val modeScreen = mViewModel.app?.managerModel?.modeScreen
                    // If modeScreen is null, the comparison is false and the LINEAR assignment
                    // below is skipped by ?., so the mode stays unset.
                    if (modeScreen?.storageScreenMode == ScreenMode.ModeListView.LINEAR) {
                        mViewModel.app?.managerModel?.modeScreen?.storageScreenMode =
                                ScreenMode.ModeListView.GRID
                    } else {
                        mViewModel.app?.managerModel?.modeScreen?.storageScreenMode =
                                ScreenMode.ModeListView.LINEAR
                    }

                    // The media is reloaded in the background after the mode flips.
                    mViewModel.app?.loadMediaInBackground()

                    // The icon shows the mode a tap would switch to: grid while linear, list while
                    // grid.
                    if (mViewModel.getListViewMode() == ScreenMode.ModeListView.LINEAR)
                        (binding as StorageBinding?)?.storageModeView?.setImageResource(R.drawable.ic_grid_layout)
                    else
                        (binding as StorageBinding?)?.storageModeView?.setImageResource(R.drawable.ic_list_layout)

                    if (mViewModel.getListViewMode() == ScreenMode.ModeListView.LINEAR) {
                        (binding as StorageBinding?)?.fragmentStorageList?.layoutManager = mLinearLayoutManager
                    } else (binding as StorageBinding?)?.fragmentStorageList?.layoutManager = mGridLayoutManager

                    // The adapter is told the mode and then reattached, so rows rebind with the
                    // new layout manager.
                    adapter?.setModeView(mViewModel.getListViewMode())
                    (binding as StorageBinding?)?.fragmentStorageList?.adapter = adapter

                    // re-apply the current search text so the new list gets filtered again
                    if ((binding as StorageBinding?)?.groupSearch?.visibility == View.VISIBLE) {
                        (binding as StorageBinding?)?.searchBox?.text?.toString().let {
                            // Setting the same text again fires the text listeners, so the rebuilt
                            // list is filtered again.
                            if (it != null) {
                                (binding as StorageBinding?)?.searchBox?.setText(it)
                            }
                        }
                    }
                }
            }
        }
    }
}
