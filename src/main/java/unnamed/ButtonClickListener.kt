/*
 * Runs one of several screen actions from a single click handler. The action code fixed at
 * construction decides how the untyped context is cast and which behaviour runs. Codes 0 to 7 each
 * expect one specific host type, and every other code treats the context as a Dialog. A code
 * paired with the wrong host fails with a cast exception at click time, not when the listener is
 * built.
 */
package unnamed

import android.app.Dialog
import android.view.View
import android.widget.Toast
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.app.AppActivity
import com.dorvetor.filemanager.screen.media.audio.view.AudioInFolderActivity
import com.dorvetor.filemanager.screen.media.photo.view.ImageInAlbumActivity
import com.dorvetor.filemanager.screen.secure.password.PasswordActivity
import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.UtilsApps
import java.io.File

/**
 * Both properties are fixed at construction, so a given instance always performs the same action
 * on every click.
 */
class ButtonClickListener(
    val context: Any,  // Fragment, Activity, hoặc Dialog
    val action: Int    // Định danh hành động
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {  // LargeFilesFragment.back
                val fragment = context as LargeFilesFragment
                fragment.activity?.onBackPressed()
            }
            1 -> {  // AppActivity.back
                val appActivity = context as AppActivity
                appActivity.onBackPressed()
            }
            2 -> {  // BottomSheetHelper.show with the parent folder
                val helper = context as BottomSheetHelper
                // Reports through the helper's own callback, passing code 2, a true flag and the
                // parent of the helper's current path.
                helper.notifyCallback(2, true, PathUtils.getParentPath(helper.path))
            }
            3 -> {  // PassViewModelState.back
                val sheet = context as PassViewModelState
                sheet.activity?.onBackPressed()
            }
            4 -> {  // AudioInFolderActivity: open the only song
                val activity = context as AudioInFolderActivity
                // Returns without acting when isClickAllowed reports false, before the song list
                // is read.
                if (!activity.isClickAllowed()) return
                
                activity.songAdapter.items.let { songs ->
                    if (songs.size == 1) {
                        UtilsApps.openFileWith(
                            activity, 
                            File(songs[0].path), 
                            DocumentType.AUDIO
                        )
                    }
                }
            }
            5 -> {  // ImageInAlbumActivity.delete
                val activity = context as ImageInAlbumActivity
                val selectedFiles = activity.photoAdapter.selectedPhotos
                // With no photos selected, a toast asks the user to pick an image and the delete
                // dialog is not opened; otherwise the selection goes to the dialog through
                // AlbumSdPermissionHandler.
                if (selectedFiles.isEmpty()) {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.please_select_image),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    DialogUtils.showDialogDelete(
                        activity,
                        AlbumSdPermissionHandler(selectedFiles, activity)
                    )
                }
            }
            6 -> {  // PasswordFragment: forgot password
                val fragment = context as PasswordFragment
                // The click is ignored in every screen state except the login PIN entry. The steps
                // are: clear the error on the message view, show PassViewModelState in the secure
                // container, then switch the view model to FORGOT_PASSWORD. Last, the entered
                // digits are cleared and the indicators are redrawn so no partial PIN remains. If
                // the host activity is not a PasswordActivity, the new fragment is not shown, but
                // the state still changes.
                if (fragment.viewModel.getScreenState() == PasswordFragment.PinStep.INPUT_PIN_LOGIN) {
                    fragment.binding<PasswordBinding>()?.tvMessage?.let { ViewUtils.clearError(it) }
                    (fragment.activity as? PasswordActivity)?.showFragment(
                        PassViewModelState::class.java,
                        R.id.containerSecure
                    )
                    fragment.viewModel.setPassState(PassViewModelState.ChangeMode.FORGOT_PASSWORD)
                    fragment.pinDigits.clear()
                    fragment.updatePinIndicators()
                }
            }
            7 -> {  // StorageFragment: search mode
                val fragment = context as StorageFragment
                fragment.setMode(BaseEditFragment.EditMode.SEARCH)
            }
            else -> {  // Dialog button
                // This branch covers every code not matched above. The context must be a Dialog,
                // which is passed to DialogUtils.onDismissClick together with the clicked view.
                DialogUtils.onDismissClick(context as Dialog, v)
            }
        }
    }
}
