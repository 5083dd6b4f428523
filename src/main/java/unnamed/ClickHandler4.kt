/*
 * Handles clicks for several screens with one listener class, choosing the action by kind and
 * casting owner to the screen type that kind expects. Kinds 0, 1 and 3 open a sort dialog seeded
 * with the screen's current sort mode. Kind 2 notifies a bottom sheet, 4 clears the search field,
 * 5 opens a rename dialog for the selected song, 6 shares photo paths, and 7 acts as a PIN
 * backspace. Any other kind refreshes the storage screen. If owner does not match the type for its
 * kind, the cast throws ClassCastException.
 */
package unnamed

import android.view.View
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ScreenMode
import com.dorvetor.filemanager.screen.app.AppActivity
import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.screen.media.audio.view.AudioInFolderActivity
import com.dorvetor.filemanager.screen.media.photo.view.ImageInAlbumActivity
import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.UtilsApps

class ClickHandler4(private val owner: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val fragment = owner as LargeFilesFragment
                // When the fragment is detached, context is null and the click does nothing.
                fragment.context?.let { context ->
                    DialogUtils.showDialogSort(
                        context,
                        fragment.mViewModel.getSortMode(),
                        false,
                        SortModeChangeHandler2(fragment)
                    )
                }
            }
            1 -> {
                val activity = owner as AppActivity
                // If any link in the chain is null, the dialog falls back to NAME_ASC.
                val sortMode = activity.appViewModel
                    .app?.managerModel?.modeScreen?.appScreenSort
                    ?: ScreenMode.ModeSort.NAME_ASC
                DialogUtils.showDialogSort(
                    activity, sortMode, false,
                    AppSortLambda(activity)
                )
            }
            2 -> {
                val dialog = owner as BottomSheetHelper
                // Sends code 0 with true and the SD card path to whatever callback the sheet
                // holds.
                dialog.notifyCallback(0, true, Constant.SDPath)
            }
            3 -> {
                val fragment = owner as HiddenFilesFragment
                fragment.context?.let { context ->
                    DialogUtils.showDialogSort(
                        context,
                        fragment.mViewmodel.app?.managerModel?.modeScreen?.hiddenScreenSort ?: ScreenMode.ModeSort.NAME_ASC,
                        true,
                        SortModeListener(fragment)
                    )
                }
            }
            4 -> {
                val fragment = owner as SearchFragment
                (fragment.contentBinding as FragmentSearchBinding?)
                    ?.searchInput?.setText("")
            }
            5 -> {
                val activity = owner as AudioInFolderActivity
                val list = activity.songAdapter.selectedItems
                // Continues only when clicks are allowed and a song is chosen, so list[0] below
                // always exists.
                activity.takeIf { it.isClickAllowed() }
                    .takeIf { !list.isEmpty() }
                    ?.let {
                        val mediaItem = list[0] as SongModel
                        // For a title of "a.b.mp3", the base name becomes "a.b". A title with no
                        // dot keeps the whole title as its name.
                        val extension = PathUtils.getExtension(mediaItem.title)
                        val name = mediaItem.title.substringBeforeLast(".")
                        val header = activity.getString(R.string.rename_header)
                        DialogUtils.showDialogRename(
                            activity, header, name, null, true,
                            RenameSongAction(activity, mediaItem, extension)
                        )
                    }
            }
            6 -> {
                val activity = owner as ImageInAlbumActivity
                if (activity.isClickAllowed()) {
                    UtilsApps.openMoreShare(
                        activity,
                        activity.photoAdapter.items.map { it.path }.toCollection(ArrayList())
                    )
                }
            }
            7 -> {
                val fragment = owner as PasswordFragment
                // Acts as a backspace: it drops the last entered digit and redraws the indicators.
                // With no digits left, it clears the mode stack and leaves the screen.
                if (fragment.pinDigits.size > 0) {
                    if (fragment.pinDigits.size > 0) {
                        fragment.pinDigits.removeAt(fragment.pinDigits.lastIndex)
                    }
                    fragment.updatePinIndicators()
                } else {
                    fragment.viewModel.modeStack.clear()
                    fragment.activity?.onBackPressed()
                }
            }
            else -> {
                val fragment = owner as StorageFragment
                // Reloads the folder already shown and hides the icon view when the binding
                // exists.
                fragment.navigateTo(fragment.currentPath)
                (fragment.contentBinding as StorageBinding?)?.iconView?.let { ViewUtils.hide(it) }
            }
        }
    }
}
