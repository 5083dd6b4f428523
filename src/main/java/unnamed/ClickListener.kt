/*
 * Routes many unrelated click actions through one View.OnClickListener by switching on the integer
 * specs and casting nblocks to the type that case expects. A pairing of specs and nblocks that
 * doesn't match throws ClassCastException only when the view is clicked, not when the listener is
 * built. The cases open search mode, dismiss a sheet, launch or leave screens, show property, copy
 * or favourite actions for selected media, and type a PIN digit. Every case returns right after
 * its action.
 */
package unnamed

import android.view.View
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.app.AppActivity
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.screen.media.audio.view.AudioInFolderActivity
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.screen.media.photo.view.ImageInAlbumActivity
import com.dorvetor.filemanager.screen.media.video.view.VideoActivity
import com.dorvetor.filemanager.screen.media.video.view.VideoInFolderActivity
import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.UtilsApps

/**
 * Any specs value outside 0–10 falls to the else branch, which treats nblocks as a
 * StorageFragment.
 */
class ClickListener(
    val nblocks: Any,
    val specs: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (specs) {
            // Any parameterless function works here, such as a lambda that captures its owning
            // fragment.
            0 -> {
                (nblocks as Function0<*>).invoke()
                return
            }
            // Cases 1, 2 and 4 all put their owner into SEARCH edit mode; case 2 calls switchMode
            // on an activity instead of setViewMode on a fragment.
            1 -> {
                (nblocks as LargeFilesFragment).setViewMode(BaseEditFragment.EditMode.SEARCH)
                return
            }
            2 -> {
                (nblocks as AppActivity).switchMode(BaseEditFragment.EditMode.SEARCH)
                return
            }
            3 -> {
                (nblocks as BottomSheetHelper).dismiss()
                return
            }
            4 -> {
                (nblocks as SafeFolderFragment).setViewMode(BaseEditFragment.EditMode.SEARCH)
                return
            }
            5 -> {
                val homeFragment = nblocks as HomeFragment
                // The safe cast means a host activity that isn't MainActivity, or a null one,
                // skips the executor shutdown, but the video screen still starts.
                val mainActivity = homeFragment.activity as? MainActivity
                mainActivity?.shutdownExecutors()
                homeFragment.startActivityWithBundle(VideoActivity(), null)
                return
            }
            6 -> {
                val searchFragment = nblocks as SearchFragment
                val activity = searchFragment.activity
                // The keyboard is hidden only when both the activity and the binding's search box
                // exist; the back press below is attempted either way.
                if (activity != null) {
                    val appCompatEditText = searchFragment.binding?.searchBox
                    if (appCompatEditText != null) {
                        UtilsApps.hideKeyboardFrom(activity, appCompatEditText)
                    }
                }
                searchFragment.activity?.onBackPressed()
                return
            }
            7 -> {
                val audioInFolderActivity = nblocks as AudioInFolderActivity
                // When isClickAllowed() returns false the click is dropped with no feedback.
                if (audioInFolderActivity.isClickAllowed()) {
                    val listPhotos = audioInFolderActivity.songAdapter.selectedItems
                    // The first selected song supplies the path, title, date and size shown in the
                    // dialog, whatever the selection count.
                    val songModel = listPhotos[0]
                    val mediaPhoto = MediaPhoto(
                        songModel.path,
                        songModel.title,
                        songModel.date,
                        songModel.size
                    )
                    // One selection passes count 1 and that song's duration; several pass their
                    // count and summed size, e.g. sizes 100 and 250 give 350.
                    if (listPhotos.size == 1) {
                        DialogUtils.showDialogProperties(
                            audioInFolderActivity,
                            mediaPhoto,
                            true,
                            1,
                            isVideo = false,
                            duration = songModel.duration
                        )
                    } else {
                        var totalSize: Long = 0
                        for (song in listPhotos) {
                            totalSize += song.size
                        }

                        DialogUtils.showDialogProperties(
                            audioInFolderActivity,
                            mediaPhoto,
                            true,
                            listPhotos.size,
                            totalSize
                        )
                    }
                }
                return
            }
            8 -> {
                val imageInAlbumActivity = nblocks as ImageInAlbumActivity
                if (imageInAlbumActivity.isClickAllowed()) {
                    imageInAlbumActivity.showCopyDialog(CopyBottomSheet.CopyMode.COPY)
                }
                return
            }
            9 -> {
                val mVideoFolderActivity = nblocks as VideoInFolderActivity
                if (mVideoFolderActivity.isClickAllowed()) {
                    val listVideoSelected = mVideoFolderActivity.adapter.selectedVideos
                    // The toggle runs before the check, so for a single selection isFavourite
                    // reports the new state: true shows the "added" message, false the "removed"
                    // one.
                    mVideoFolderActivity.viewModel.toggleFavourites(listVideoSelected)
                    if (mVideoFolderActivity.adapter.selectedVideos.size == 1) {
                        val favouriteViewModel = mVideoFolderActivity.viewModel
                        if (favouriteViewModel.isFavourite(mVideoFolderActivity.adapter.selectedVideos[0])) {
                            val binding = mVideoFolderActivity.contentBinding
                            val snackbar = SnackbarBuilder(binding?.rootView!!)
                            snackbar.message = mVideoFolderActivity.getString(R.string.message_add_favourite)
                            snackbar.show()
                        } else {
                            val binding = mVideoFolderActivity.contentBinding
                            val snackbar = SnackbarBuilder(binding?.rootView!!)
                            snackbar.message = mVideoFolderActivity.getString(R.string.message_remove_favourite)
                            snackbar.show()
                        }
                    }
                    // After any toggle the selection and action mode are cleared and the reference
                    // dropped, so the next long-press starts a fresh action mode.
                    mVideoFolderActivity.adapter.setSelectionMode(false)
                    mVideoFolderActivity.actionMode?.finish()
                    mVideoFolderActivity.actionMode = null
                }
                return
            }
            10 -> {
                val passwordFragment = nblocks as PasswordFragment
                // A 0 is appended only while fewer than four digits are held, so further presses
                // are ignored.
                if (passwordFragment.pinDigits.size < 4) {
                    passwordFragment.addPinDigit(0)
                }
                return
            }
            else -> {
                val storageFragment = nblocks as StorageFragment
                storageFragment.activity?.onBackPressed()
                return
            }
        }
    }
}
