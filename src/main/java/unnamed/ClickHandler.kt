/*
 * Routes a click to one of several screens, choosing both the action and the expected owner type
 * from clickId. Each branch casts owner to the type it needs, so the owner and id passed to the
 * constructor must match or the cast throws. The actions cover going back, re-sorting documents,
 * computing the total size of selected hidden files in the background, opening a single photo,
 * toggling video playback, entering a PIN digit and resetting storage edit mode.
 */
package unnamed

import unnamed.FileHelpers.enqueueSuspendWork
import android.view.View
import com.dorvetor.filemanager.screen.media.photo.view.ImageInAlbumActivity
import com.dorvetor.filemanager.screen.media.video.view.VideoPreviewActivity
import com.dorvetor.filemanager.screen.setting.SettingActivity
import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.UtilsApps
import java.io.File

internal class ClickHandler(
    private val owner: Any,
    private val clickId: Int
) : View.OnClickListener {
    /**
     * Ids 1 through 7 have fixed owners, and any other id is handled as a StorageFragment.
     */
    override fun onClick(view: View?) {
        when (clickId) {
            1 -> {
                val sheet = owner as CopyBottomSheet
                sheet.goBack()
            }
            2 -> {
                val fragment = owner as DocumentFragment
                val context = fragment.context
                if (context != null) {
                    DialogUtils.showDialogSort(context, fragment.documentViewModel.getSortMode(), false) { mode ->
                        // The new sort is stored, then the list already shown is sorted again.
                        val viewModel = fragment.documentViewModel
                        viewModel.app?.managerModel?.modeScreen?.docScreenSort = mode
                        // Media is also reloaded in the background once the new mode is stored.
                        viewModel.app?.loadMediaInBackground()
                        viewModel.sortedList.value?.let { viewModel.sortList(it) }
                    }
                }
            }
            3 -> {
                val fragment = owner as HiddenFilesFragment
                // Nothing happens while the fragment refuses clicks, or when it has no selection
                // or no context.
                val clickAllowed = fragment.isClickAllowed()
                if (clickAllowed) {
                    val selectedItems = fragment.adapter?.getSelectedItems()
                    if ((selectedItems?.size ?: 0) > 0) {
                        val context = fragment.context
                        if (context != null) {
                            if ((selectedItems?.size ?: 0) == 1) {
                                fragment.setLoadingVisible(true)
                                // The loading indicator is shown before the work is queued, and
                                // TotalSizeCalculator computes the size outside this call.
                                enqueueSuspendWork { TotalSizeCalculator(selectedItems!!, fragment, context).calculate() }
                            } else {
                                fragment.setLoadingVisible(true)
                                enqueueSuspendWork { TotalSizeCalculator(selectedItems!!, fragment, context).calculate() }
                            }
                        }
                    }
                }
            }
            4 -> {
                val activity = owner as ImageInAlbumActivity
                val clickAllowed = activity.isClickAllowed()
                if (clickAllowed) {
                    val photos = activity.photoAdapter.selectedPhotos
                    // A file is opened only when exactly one photo is selected, but the bottom bar
                    // and action mode are reset for any selection size.
                    if (photos.size == 1) {
                        val item = photos[0]
                        val path = item.path
                        UtilsApps.openFileWith(activity, File(path ?: ""), DocumentType.IMAGE)
                    }
                    activity.setBottomBarVisible(false)
                    activity.clearActionMode()
                }
            }
            5 -> {
                val activity = owner as VideoPreviewActivity
                val player = activity.mAudioPlayer
                // A null player counts as not playing, so the click resumes playback.
                if (player != null && player.isPlaying) {
                    activity.pausePlayback()
                } else {
                    activity.resumePlayback()
                }
            }
            6 -> {
                val fragment = owner as PasswordFragment
                // The digit 4 is added only while fewer than four digits are entered, so this
                // click adds nothing once four exist.
                if (fragment.pinDigits.size < 4) {
                    fragment.addPinDigit(4)
                }
            }
            7 -> {
                val activity = owner as SettingActivity
                activity.onBackPressed()
            }
            else -> {
                val fragment = owner as StorageFragment
                fragment.setMode(BaseEditFragment.EditMode.NORMAL)
            }
        }
    }
}
