/*
 * One click listener serves many screens: the kind given at construction picks a branch, and that
 * branch casts target to the type it expects, so a kind paired with the wrong target throws
 * ClassCastException on click. Branches hide selection, open analysis or zip screens, back up
 * selected apps, show a sort dialog, start a move, open the PIN screen, dismiss a sheet or switch
 * to search. The app backup branch builds copy items from the selected apps and asks about
 * existing backups first when any backup apk already exists, then opens the backup dialog with
 * callbacks that end selection mode and show a success toast.
 */
package unnamed

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ItemCopy
import com.dorvetor.filemanager.model.PassInfo
import com.dorvetor.filemanager.model.ScreenMode
import com.dorvetor.filemanager.screen.analysis.AnalysisActivity
import com.dorvetor.filemanager.screen.media.video.view.VideoInFolderActivity
import com.dorvetor.filemanager.screen.moreFunction.MoreActivity
import com.dorvetor.filemanager.screen.secure.password.PasswordActivity
import com.dorvetor.filemanager.screen.zip.ZipActivity
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.DialogUtils

/**
 * target is held untyped and cast only inside onClick, so nothing checks that it matches kind
 * until a click arrives.
 */
class ActionClickListener3(val target: Any,val kind:Int) : View.OnClickListener {
    /**
     * view is dereferenced only in the last branch, where a null view throws.
     */
    override fun onClick(view: View?) {
        // Any kind outside 1 to 10, negative values included, falls to the last branch, which
        // casts target to DialogHolder.
        when (kind) {
            1 -> {
                val fragment = target as BaseEditFragment<*>
                fragment.hideSelectionGroup()
            }

            2 -> {
                // The safe cast means nothing happens when the fragment's activity is not an
                // AnalysisActivity or the fragment is detached.
                val fragment = target as AnalysisFragment
                (fragment.activity as? AnalysisActivity)?.showFragment(
                    DubFilesFragment::class.java,
                    R.id.containerAnalysis
                )
            }

            3 -> {
                // A new ZipActivity instance is handed to openActivity when the host is an
                // AnalysisActivity, otherwise the click is ignored.
                val fragment = target as SdCardAnalysisFragment
                (fragment.activity as? AnalysisActivity)?.openActivity(
                    activity = ZipActivity(),
                )
            }

            4 -> {
                val fragment = target as AppListFragment
                // A detached fragment has no context, so the click returns without doing anything.
                val ctx = fragment.context ?: return
                val listCopyBuFile = ArrayList<ItemCopy>()
                // With a null adapter or list, checkListCopy is null, nothing is added, and the
                // else branch below opens the backup dialog with an empty list.
                val checkListCopy = fragment.appAdapter?.mListApp?.filterTo(ArrayList()) {
                    it.isSelected
                }
                checkListCopy?.forEach {
                    val pathCopyContains =
                        "${Constant.backupApps}/${it.appName}/${it.appName}_${it.version}"
                    // An existing backup apk marks the item REPLACE; otherwise it is NONE.
                    if (PathUtils.exists("$pathCopyContains.apk")) {
                        listCopyBuFile.add(
                            ItemCopy(
                                pathCopyContains,
                                "${it.appName}_${it.version}.apk",
                                it.appApk ?: "", ItemCopy.CopyMode.REPLACE
                            )
                        )
                    } else {
                        listCopyBuFile.add(
                            ItemCopy(
                                pathCopyContains,
                                "${it.appName}_${it.version}.apk",
                                it.appApk ?: "", ItemCopy.CopyMode.NONE
                            )
                        )
                    }
                }
                // A single REPLACE item is enough to show the existing-file dialog before any
                // backup starts.
                if (listCopyBuFile.any { it.selectCopy != ItemCopy.CopyMode.NONE }) {
                    DialogUtils.showDialogExistFile(ctx,
                        fragment.getString(R.string.backup),
                        listCopyBuFile,
                        object : DialogUtils.SelectExistFileListener {
                            override fun onClick(
                                listCheck: MutableList<ItemCopy>?,
                                agreeAll: Boolean,
                                isCheckAll: Boolean
                            ) {
                                // Only the list returned by the existing-file dialog is passed on,
                                // not listCopyBuFile.
                                DialogUtils.showDialogBackup(ctx,
                                    listCheck,
                                    {
                                        // The backup ends the selection.
                                        fragment.appAdapter?.changeSelectionMode(false)
                                        fragment.setChooseMode(false)
                                    },
                                    {
                                        ctx.showToastById(R.string.backup_success)
                                    })
                            }
                        })
                } else {
                    // No backup apk exists yet, so every selected app goes straight to the backup
                    // dialog.
                    DialogUtils.showDialogBackup(ctx,
                        listCopyBuFile,
                        {
                            fragment.appAdapter?.changeSelectionMode(false)
                            fragment.setChooseMode(false)
                        },
                        {
                            ctx.showToastById(R.string.backup_success)
                        })
                }

            }

            5 -> {
                val fragment = target as FavouriteFilesFragment
                // The click acts as a back press on the hosting activity, if any.
                fragment.activity?.onBackPressed()
            }

            6 -> {
                val fragment = target as RecentFilesFragment
                val ctx = fragment.context ?: return
                // The view model's current sort mode is passed to the dialog along with the
                // listener.
                DialogUtils.showDialogSort(
                    ctx,
                    fragment.viewModel.getSortMode(),
                    listener = object : DialogUtils.SortModeListener {
                        override fun onSortNameClick(dialog: AlertDialog) {
                            // Each option applies an ascending order through SortModeListener2 and
                            // then closes the dialog; descending modes cannot be chosen here.
                            SortModeListener2(fragment)(ScreenMode.ModeSort.NAME_ASC)
                            dialog.dismiss()
                        }

                        override fun onSortDateClick(dialog: AlertDialog) {
                            SortModeListener2(fragment)(ScreenMode.ModeSort.DATE_ASC)
                            dialog.dismiss()
                        }

                        override fun onSortSizeClick(dialog: AlertDialog) {
                            SortModeListener2(fragment)(ScreenMode.ModeSort.SIZE_ASC)
                            dialog.dismiss()
                        }

                    })
            }

            7 -> {
                val activity = target as VideoInFolderActivity
                // The move dialog opens only when isClickAllowed returns true; otherwise the click
                // is dropped.
                if (activity.isClickAllowed()) {
                    activity.showCopyDialog(CopyBottomSheet.CopyMode.MOVE)
                }
            }

            8 -> {
                val activity = target as MoreActivity
                // Create mode is the fallback used when the stored setup is incomplete.
                val mode = PasswordActivity.Mode.ACTIVITY_PIN_MODE_CREATE
                // Login only when a PIN longer than 3 digits and a security question with answer are set
                if (activity.mViewModel.getPassInfo()?.passPin != null && !activity.mViewModel.getPassInfo()?.passPin.isNullOrEmpty() && (activity.mViewModel.getPassInfo()?.passPin?.size
                        ?: 0) > 3 && activity.mViewModel.getPassInfo()?.securityQuestion != null && activity.mViewModel.getPassInfo()?.securityQuestion != PassInfo.SecurityQuestion.NONE && activity.mViewModel.getPassInfo()?.securityAnswer != null && activity.mViewModel.getPassInfo()?.securityAnswer != "" && (activity.mViewModel.getPassInfo()?.securityAnswer?.length
                        ?: 0) > 0
                ) {
                    // A complete stored setup opens the PIN screen in login mode; both paths pass
                    // key_from as false.
                    activity.openActivity(activity = PasswordActivity(), extras = bundleOf(
                        Pair("key_start_screen_secure",
                            PasswordActivity.Mode.ACTIVITY_PIN_MODE_lOGIN),
                        Pair("key_from", false)
                    ))
                } else {
                    activity.openActivity(activity = PasswordActivity(), extras = bundleOf(
                        Pair("key_start_screen_secure", mode),
                        Pair("key_from", false)
                    ))
                }
            }

            9 -> {
                val sheet = target as PermissionRequireBottomSheet
                // The optional onDismiss callback runs before the sheet is dismissed, and is
                // skipped when null.
                sheet.onDismiss?.invoke()
                sheet.dismiss()
            }

            10 -> {
                val fragment = target as ZipFilesFragment
                // The click switches the zip list into search editing mode.
                fragment.applyMode(BaseEditFragment.EditMode.SEARCH)
            }

            else -> DialogUtils.onSortDateAscClick(target as DialogHolder, view!!)
        }



    }
}
