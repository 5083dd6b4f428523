/*
 * Routes one click listener to one of several screens, picking the action by an integer type code.
 * Each branch casts target to the class tied to its code and then acts on it: back navigation,
 * opening the audio screen, dismissing the copy sheet, setting a wallpaper, or showing video
 * properties. Any code outside 0 to 6 treats target as a Dialog and hands the click to
 * DialogUtils.onDismissClick.
 */
package unnamed

import android.app.Dialog
import android.view.View
import com.dorvetor.filemanager.screen.analysis.AnalysisActivity
import com.dorvetor.filemanager.screen.media.audio.view.AudioActivity
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.screen.media.photo.view.PhotoPreviewActivity
import com.dorvetor.filemanager.screen.media.video.model.VideoModel
import com.dorvetor.filemanager.screen.media.video.view.VideoPreviewActivity
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.UtilsApps

/**
 * type picks both the branch and the class that target must be; a mismatched pair makes the as
 * cast throw ClassCastException when the click happens.
 */
class ClickHandler2(
    private val target: Any,
    private val type: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                (target as AnalysisFragment).apply {
                    activity?.onBackPressed()
                }
            }

            1 -> {
                with(target as SdCardAnalysisFragment) {
                    (activity as? AnalysisActivity)?.openActivity(AudioActivity())
                }
            }

            2 -> {
                (target as CopyBottomSheet).apply {
                    dismiss()
                }
            }

            3 -> {
                (target as FavouriteFilesFragment).apply {
                    activity?.onBackPressed()
                }
            }

            4 -> {
                (target as PhotoPreviewActivity).apply {
                    UtilsApps.setWallpaper(context = this, path = currentPhoto?.path)
                }
            }

            5 -> {
                (target as VideoPreviewActivity).apply {
                    // mPos indexes mVideoList for the video now shown, and that entry must be a
                    // VideoModel; its path, name, date and size are copied into a MediaPhoto for
                    // the properties dialog.
                    val mediaFile = mVideoList[mPos] as VideoModel
                    val file = MediaPhoto(
                        path = mediaFile.path,
                        name = mediaFile.name,
                        date = mediaFile.date,
                        size = mediaFile.size
                    )
                    // The player's current position is passed as the duration, and it falls back
                    // to 0 when there is no player.
                    val position = mAudioPlayer?.currentPosition ?: 0L
                    DialogUtils.showDialogProperties(
                        this,
                        file,
                        isMedia = true,
                        duration = position,
                        safeOpen = mIsSafeOpen,
                    )
                }
            }

            6 -> {
                (target as PassViewModelState).apply {
                    // The spinner is dismissed and the keyboard hidden before going back; a null
                    // binding or a null activity skips the matching step.
                    binding?.spinner?.dismiss()
                    activity?.let { UtilsApps.hideKeyboard(it) }
                    activity?.onBackPressed()
                }
            }

            else -> {
                (target as Dialog).apply {
                    // Every code outside 0 to 6, negatives included, ends up here, so target must
                    // then be a Dialog.
                    DialogUtils.onDismissClick(this, view)
                }
            }
        }
    }
}
