/*
 * Runs one of several screen actions on a click, chosen by clickId, after casting the stored
 * target to the type that branch expects. Each branch casts without checking, so a target that
 * does not match its id throws ClassCastException. Any id other than 0 to 4 is handled by the
 * PermissionActivity branch.
 */
package unnamed

import android.view.View
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.analysis.AnalysisActivity
import com.dorvetor.filemanager.screen.media.photo.view.PhotoPreviewActivity
import com.dorvetor.filemanager.screen.media.video.view.VideoActivity
import com.dorvetor.filemanager.screen.media.video.view.VideoPreviewActivity
import com.dorvetor.filemanager.screen.splash.PermissionActivity
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.UtilsApps

/**
 * target is typed as Any so one listener class can serve unrelated screens; clickId alone decides
 * how it is cast.
 */
class ActionClickListener9(
    private val target: Any,
    val clickId: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (clickId) {
            0 -> {
                target as SdCardAnalysisFragment
                // Safe cast: if the fragment has no activity or its host is not AnalysisActivity,
                // nothing is launched.
                val activity = target.activity as? AnalysisActivity
                activity?.let { ActivityLauncher.launchActivity(it, VideoActivity()) }
            }

            1 -> {
                target as CopyBottomSheet
                target.onAddFolderClick()
            }

            2 -> {
                target as PhotoPreviewActivity
                if (target.isClickAllowed()) {
                    // Sharing is skipped when there is no current photo or its path is null.
                    target.currentPhoto?.path?.let {
                        UtilsApps.openMoreShare(
                            target,
                            arrayListOf(it)
                        )
                    }
                }
            }

            3 -> {
                target as VideoPreviewActivity
                if (target.isClickAllowed()) {
                    // Shares the entry at mPos in mVideoList; mPos must be a valid index or this
                    // throws.
                    UtilsApps.openMoreShare(
                        target,
                        arrayListOf(target.mVideoList[target.mPos].path)
                    )
                }
            }

            4 -> {
                target as PassViewModelState
                val binding = target.binding
                binding?.spinner?.showOrDismiss()
            }

            else -> {
                target as PermissionActivity
                target.launchPermissionActivity()
            }
        }
    }
}
