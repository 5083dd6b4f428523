/*
 * Runs one of thirteen click actions on a screen object, chosen by the integer kind given at
 * construction. Each branch casts target to the one type it expects, so a mismatched target and
 * kind pair throws ClassCastException on click. Most branches only forward to the target's own
 * methods. The alarm branch calls alarm lookup, cancel and insert steps in a fixed order, and the
 * repeat branch updates a companion value shared by every PlayAudioActivity.
 */
package unnamed

import android.app.AlarmManager
import android.app.Dialog
import android.content.Context
import android.view.View
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.analysis.AnalysisActivity
import com.dorvetor.filemanager.screen.app.AppActivity
import com.dorvetor.filemanager.screen.clean.CleanActivity
import com.dorvetor.filemanager.screen.document.DocumentActivity
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.screen.media.audio.view.AudioInFolderActivity
import com.dorvetor.filemanager.screen.media.audio.view.PlayAudioActivity
import com.dorvetor.filemanager.screen.media.audio.view.PlayAudioActivity.Companion.repeatMode
import com.dorvetor.filemanager.screen.media.video.view.VideoActivity
import com.dorvetor.filemanager.screen.media.video.view.VideoInFolderActivity
import com.dorvetor.filemanager.screen.moreFunction.MoreActivity
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.SharedUtil
import com.dorvetor.filemanager.utils.UtilsApps
import com.skydoves.powerspinner.PowerSpinnerView

/**
 * Shared click handler; [kind] selects which action runs on [target].
 */
class ActionClickListener(val target: Any, val kind: Int) : View.OnClickListener {

    /**
     * Any kind from 12 upward falls to the last branch, which treats target as a PowerSpinnerView.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                with(target as DubFilesFragment) {
                    // activity is null once the fragment is detached, and then the click does
                    // nothing.
                    activity?.onBackPressed()
                }
            }
            1 -> {
                with(target as StorageAnalysisFragment) {
                    (activity as? AnalysisActivity)?.let {
                        // Runs only when the host is an AnalysisActivity; under any other host the
                        // click is ignored.
                        ActivityLauncher.launchActivity(it, DocumentActivity())
                    }
                }
            }
            2 -> {
                with(target as CleanActivity) {
                    setCleanAnimating(true, false)
                    val clean = getInstance()
                    // The stored id falls back to -1 both when the key is absent and when getInt
                    // yields null.
                    val alarm = clean.findAlarmById(UtilsApps.getInt("alarm_id", -1) ?: -1)
                    if (alarm != null) {
                        val crud = getInstance()
                        // cancel the scheduled alarm before its row is deleted
                        if (alarm.isEnabled) {
                            val context: Context = this
                            val alarmManager =
                                context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                            // AlarmManager.cancel removes only alarms whose PendingIntent matches
                            // the one built here, so buildAlarmBroadcast must rebuild it the same
                            // way it was scheduled.
                            alarmManager.cancel(context.buildAlarmBroadcast(alarm))
                        }
                        // The row is deleted by id whether or not the alarm was enabled; a
                        // disabled alarm has nothing scheduled to cancel.
                        crud.database.delete(crud.tableName, crud.idColumn + "=?", arrayOf(alarm.id.toString()))
                    }

                    // The timestamp is written before the new alarm row is inserted, keyed to the
                    // current minute of the day.
                    UtilsApps.putLong("LAST_TIME_WORKOUT", System.currentTimeMillis())
                    getInstance().insertAlarm2(currentMinuteOfDay())
                }
            }
            3 -> {
                with(target as FavouriteFilesFragment) {
                    adapter?.getSelectedItems()?.let {
                        // The favourite flags change in the view model first; the rows are then
                        // dropped locally instead of waiting for the reload.
                        mViewmodel.toggleFavourites(it)
                    }
                    // The !! throws when binding or its rootLayout is null.
                    val snackbar = SnackbarBuilder(binding?.rootLayout!!)
                    snackbar.message = getString(R.string.message_remove_favourite)
                    snackbar.show()
                    setFooterVisible(false)

                    adapter?.let {
                        val selectedItems = it.getSelectedItems()
                        selectedItems.forEach { item ->
                            val oldPosition = it.items.indexOf(item)
                            it.items.remove(item)
                            it.allItems.remove(item)
                            it.notifyItemRemoved(oldPosition)
                        }

                        // Remaining items are deselected and selection mode switched off before
                        // it.notifyDataSetChanged() runs.
                        it.items.forEach { item ->
                            item.isSelected = false
                        }
                        it.selectionMode = false
                        it.notifyDataSetChanged()
                    }

                    // The fragment leaves edit mode, and the favourites are reloaded from the view
                    // model so the list matches stored state.
                    applyMode(BaseEditFragment.EditMode.NORMAL)
                    mViewmodel.loadFavourites()
                }
            }
            4 -> {
                with(target as HomeFragment) {
                    (activity as? MainActivity)?.shutdownExecutors()
                    startActivityWithBundle(AppActivity(), null)
                }
            }
            5 -> {
                with(target as AudioInFolderActivity) {
                    if (isClickAllowed()) {
                        folderViewModel.hideSongs(songAdapter.selectedItems)

                        val mainApp = MainApplication.instance
                        // The notice shows at most once per isActive period, because the flag is
                        // cleared straight after and later hides skip the dialog.
                        if (mainApp != null && mainApp.isActive) {
                            DialogUtils.showDialogNoti(
                                this@with,
                                this@with.getString(R.string.hidden),
                                this@with.getString(R.string.message_hidden_file)
                            )
                            MainApplication.instance?.isActive = false
                        }

                        setActionModeVisible(false)
                        clearActionMode()

                        folderAudio?.let {
                            // The folder is reloaded by its parentId, and only when folderAudio is
                            // set.
                            folderViewModel.loadFolder(it.parentId)
                        }

                        // When nothing is left, the empty layout is shown and the list is hidden.
                        if (songAdapter.isListEmpty()) {
                            contentBinding?.emptyLayout?.let { view ->
                                ViewUtils.show(view)
                            }

                            contentBinding?.recyclerView?.let { view ->
                                ViewUtils.hide(view)
                            }
                        }
                    }
                }
            }
            6 -> {
                with(target as PlayAudioActivity) {
                    // The mode cycles 0 → 1 → 2 → 0, swapping the icon each time; any other value
                    // is left unchanged but is still saved below.
                    when (repeatMode) {
                        0 -> {
                            repeatMode = 1
                            contentBinding?.ivRepeat?.setImageResource(R.drawable.ic_control_repeat_one)
                        }
                        1 -> {
                            repeatMode = 2
                            contentBinding?.ivRepeat?.setImageResource(R.drawable.ic_control_repeat_all)
                        }
                        2 -> {
                            repeatMode = 0
                            contentBinding?.ivRepeat?.setImageResource(R.drawable.ic_control_repeat)
                        }
                    }
                    // The value is saved so the choice persists; repeatMode lives in the companion
                    // object, so every instance sees the change.
                    SharedUtil.putInt("TYPE_AUDIO_REPEAT", repeatMode)
                }
            }
            7 -> {
                with(target as VideoInFolderActivity) {
                    if (isClickAllowed())
                        // isClickAllowed gates the copy sheet.
                        showCopyDialog(CopyBottomSheet.CopyMode.COPY)
                }
            }
            8 -> {
                with(target as MoreActivity) {
                    ActivityLauncher.launchActivity(this, VideoActivity())
                }
            }
            9 -> {
                with(target as SafeFolderFragment) {
                    setViewMode(BaseEditFragment.EditMode.SEARCH)
                }
            }
            10 -> {
                with(target as ZipFilesFragment) {
                    (binding as FragmentZipFilesBinding?)?.searchBox?.setText("")
                }
            }
            11 -> {
                // The clicked view is passed along with the dialog.
                DialogUtils.onDismissClick(target as Dialog, v)
            }
            else -> {
                (target as PowerSpinnerView).showOrDismiss()
            }
        }
    }
}
