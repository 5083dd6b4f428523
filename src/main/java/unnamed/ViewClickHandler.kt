/*
 * Handles clicks for many screens through one listener. The mode number decides which type context
 * is cast to and which action runs. Modes 1, 2 and 5 return a screen to the NORMAL edit mode, 4
 * and 9 trigger a back press, 3 passes a storage path to a bottom sheet callback, 6 toggles
 * favourites, 7 opens properties and 8 enters a PIN digit. Any other mode clears a rename field.
 * The context must match the type its mode expects, or the cast throws ClassCastException.
 */
package unnamed

import android.view.View
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.app.AppActivity
import com.dorvetor.filemanager.screen.media.audio.view.AudioInFolderActivity
import com.dorvetor.filemanager.screen.media.photo.view.ImageInAlbumActivity
import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.UtilsApps

/**
 * Click listener shared by several screens.
 *
 * Takes a context ([Any]) and a mode ([Int]) and invokes the relevant
 * side-effect depending on which click was triggered on a view.
 */
class ViewClickHandler(val context: Any, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            1 -> (context as LargeFilesFragment).setViewMode(BaseEditFragment.EditMode.NORMAL)
            2 -> (context as AppActivity).switchMode(BaseEditFragment.EditMode.NORMAL)
            3 -> (context as BottomSheetHelper).let {
                // Passes the second path from getSdCardPaths. When that call returns null,
                // Constant.SDPath is used instead.
                it.notifyCallback(
                    1, true,
                    UtilsApps.getSdCardPaths(it.context, true)?.get(1) ?: Constant.SDPath
                )
            }
            4 -> (context as DocumentFragment).let {
                with(it) {
                    activity?.onBackPressed()
                }
            }
            5 -> (context as HiddenFilesFragment).setScreenMode(BaseEditFragment.EditMode.NORMAL)
            6 -> (context as AudioInFolderActivity).let { handleFavouriteClick(it) }
            7 -> (context as ImageInAlbumActivity).let { handlePropertiesClick(it) }
            8 -> (context as PasswordFragment).let {
                with(it) {
                    // The PIN holds at most four digits. This button appends the digit 2 only
                    // while there is room.
                    if (pinDigits.size < 4) {
                        addPinDigit(2)
                    }
                }
            }
            9 -> (context as StorageFragment).let {
                with(it) {
                    activity?.onBackPressed()
                }
            }
            else -> DialogUtils.onRenameClearClick(context as RenameBinding, view)
        }
    }

    /**
     * Toggles favourites for every selected song. A confirmation snackbar appears only for a
     * single selection, and its wording comes from isFavourite read after the toggle.
     */
    private fun handleFavouriteClick(activity: AudioInFolderActivity) {
        with(activity) {
            if (isClickAllowed()) {
                val selectedSongs = songAdapter.selectedItems
                folderViewModel.toggleFavourites(selectedSongs)

                if (songAdapter.selectedItems.size == 1) {
                    if (folderViewModel.isFavourite(songAdapter.selectedItems[0]))
                        SnackbarBuilder(contentBinding!!.root)
                            .apply { message = getString(R.string.message_add_favourite) }.show()
                    else
                        SnackbarBuilder(contentBinding!!.root)
                            .apply { message = getString(R.string.message_remove_favourite) }.show()
                }

                // Hide the action mode UI and finish the action mode.
                setActionModeVisible(false)
                actionMode?.finish()
                // Clearing the field after finish stops later code from reusing an action mode
                // that has already ended.
                actionMode = null
            }
        }
    }

    /**
     * One selected photo gets its own properties dialog. For several photos, the dialog gets the
     * first photo, the count and the summed sizes, so photos of 10, 20 and 30 pass 3 and 60.
     */
    private fun handlePropertiesClick(activity: ImageInAlbumActivity) {
        with(activity) {
            if (isClickAllowed()) {
                val selectedPhotos = photoAdapter.selectedPhotos
                val size = selectedPhotos.size
                if (size == 1) {
                    DialogUtils.showDialogProperties(activity, selectedPhotos[0], true, 1)
                } else {
                    var totalsize = 0L
                    selectedPhotos.iterator().forEach { pairs ->
                        totalsize += pairs.size
                    }
                    DialogUtils.showDialogProperties(activity, selectedPhotos[0], true, size, totalsize)
                }
            }
        }
    }
}
