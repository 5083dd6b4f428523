/*
 * Routes a click to one of several handlers chosen by caseId, each casting target to the screen or
 * dialog type it expects, so a mismatched pairing throws ClassCastException. Most logic lives in
 * the copy bottom sheet case: every selected path becomes an ItemCopy aimed at the current folder,
 * marked REPLACE when the destination exists or an earlier selection shares its file name, and any
 * marked item brings up a conflict dialog before the copy or move dialog.
 */
package unnamed

import android.app.Dialog
import android.os.Build
import android.view.View
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ItemCopy
import com.dorvetor.filemanager.screen.analysis.AnalysisActivity
import com.dorvetor.filemanager.screen.media.photo.view.ImageActivity
import com.dorvetor.filemanager.screen.media.video.view.VideoPreviewActivity
import com.dorvetor.filemanager.screen.splash.PermissionActivity
import com.dorvetor.filemanager.utils.DialogUtils

class MultiClickListener2(
    private val target: Any,
    private val caseId: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // caseId selects which of the combined click handlers runs on target
        when (caseId) {
            0 -> {
                target as SdCardAnalysisFragment
                // If the host activity is null or not an AnalysisActivity, the cast yields null
                // and nothing opens.
                val sdCardAnalysisActivity = target.activity as? AnalysisActivity
                sdCardAnalysisActivity?.let { activity ->
                    activity.openActivity(ImageActivity())
                }
            }
            1 -> {
                target as CopyBottomSheet
                val duplicateFiles = ArrayList<ItemCopy>()
                when (target.mode) {
                    CopyBottomSheet.CopyMode.COPY, CopyBottomSheet.CopyMode.MOVE -> {
                        target.context?.let { context ->
                            for (path in target.selectedPaths) {
                                // The destination is the current folder plus the source's file
                                // name, e.g. /x/a.txt copied into /c gives /c/a.txt.
                                val newItem = "${target.currentPath}/${PathUtils.getFileName(path)}"
                                val item = if (PathUtils.exists(newItem)) {
                                    ItemCopy(newItem,
                                        PathUtils.getFileName(path),
                                        path,
                                        ItemCopy.CopyMode.REPLACE)
                                } else {
                                    val item = target.selectedPaths.filter {
                                        PathUtils.getFileName(it) == PathUtils.getFileName(path)
                                    }
                                    // Several selected sources share this file name, so the first
                                    // one seen stays NONE and each later one becomes REPLACE; e.g.
                                    // /x/a.txt then /y/a.txt into /c, with no /c/a.txt, gives NONE
                                    // then REPLACE.
                                    if (item.size > 1) {
                                        val name = PathUtils.getFileName(path)
                                        val dialogMode = if (duplicateFiles.any { it.name == name }) {
                                            ItemCopy.CopyMode.REPLACE
                                        } else {
                                            ItemCopy.CopyMode.NONE
                                        }
                                        ItemCopy(newItem,
                                            name,
                                            path,
                                            dialogMode)
                                    } else {
                                        ItemCopy(newItem,
                                            PathUtils.getFileName(path),
                                            path,
                                            ItemCopy.CopyMode.NONE)
                                    }
                                }

                                duplicateFiles.add(item)
                            }

                            // One non-NONE item is enough to show the existing-file dialog with
                            // the whole list; otherwise the list goes straight to the copy or move
                            // dialog.
                            val isDuplicate = duplicateFiles.any { it.selectCopy != ItemCopy.CopyMode.NONE }
                            if (isDuplicate && target.mode != CopyBottomSheet.CopyMode.UNZIP) {
                                DialogUtils.showDialogExistFile(
                                    context,
                                    target.getString(R.string.parse),
                                    duplicateFiles,
                                    ListUpdateAction(target)
                                )
                            } else {
                                target.showCopyMoveDialog(duplicateFiles)
                            }
                        }
                    }
                    CopyBottomSheet.CopyMode.UNZIP -> {
                        val path = target.selectedPaths
                        // Extraction runs only for exactly one selected archive; zero or several
                        // selections make the click do nothing.
                        if (path.size == 1) {
                            val name = path[0]
                            val resultPath = "${target.currentPath}/"
                            target.showExtractDialog(name, resultPath)
                            // After extraction starts, the selection is cleared, the copy menu
                            // hidden and the fast scroller's padding reset to zero.
                            target.selectedPaths.clear()
                            target.binding?.copyMenu?.visibility = View.GONE
                            target.binding?.fastScroller?.setPadding(0, 0, 0, 0)
                        }
                    }
                    else -> {
                    }
                }
            }
            2 -> {
                target as VideoPreviewActivity
                // Asks the video preview to play the next item, with both flags false.
                target.playNext(false, false)
            }
            3 -> {
                target as PermissionActivity
                // Below Android 11 (API 30) the permission activity is launched directly; from
                // Android 11 on, a bottom sheet is shown whose dismissal runs
                // PermissionRecheckAction.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    target.launchPermissionActivity()
                } else {
                    val sheet = PermissionRequireBottomSheet().apply {
                        onDismiss = PermissionRecheckAction(target)
                    }
                    sheet.show(target.supportFragmentManager, sheet.tag)
                }
            }
            else -> {
                // Any caseId other than 0 to 3 treats target as a Dialog and hands it and the view
                // to the rate-later handler.
                target as Dialog
                DialogUtils.onRateLaterClick(target, view)
            }
        }
    }
}
