/*
 * Turns a view click into one of several screen actions, picked by the integer kind given at
 * construction. Each branch casts target to the type its kind expects, so a mismatched pair throws
 * ClassCastException only when clicked. Kinds 2, 4 and 5 act on the screen's current selection
 * only after isClickAllowed returns true.
 */
package unnamed

import android.view.View
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.screen.media.audio.view.AudioInFolderActivity
import com.dorvetor.filemanager.screen.media.photo.view.ImageInAlbumActivity
import com.dorvetor.filemanager.screen.media.video.view.VideoInFolderActivity
import com.dorvetor.filemanager.screen.policy.PolicyActivity
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.UtilsApps
import com.dorvetor.filemanager.utils.sdUtils.Operations

class ActionClickListener5(val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            // Kind 0 reports success and the SD card path through the sheet's done callback.
            0 -> (target as ChooseStorageSheet).invokeDoneCallback(true, Constant.SDPath)
            1 -> {
                val homeFragment = target as HomeFragment
                (homeFragment.activity as? MainActivity)?.shutdownExecutors()
                (homeFragment.activity as? MainActivity)?.showFragment(RecentFilesFragment::class.java, R.id.containerMain)
            }
            2 -> {
                val audioActivity = target as AudioInFolderActivity
                if (audioActivity.isClickAllowed()) {
                    // Collects the path of each selected song, in selection order, for the share
                    // sheet.
                    val paths = ArrayList<String>().apply { audioActivity.songAdapter.selectedItems.forEach { add(it.path) } }
                    UtilsApps.openMoreShare(audioActivity, paths)
                }
            }
            // r() is a member of the shrunk bottom sheet base class
            3 -> (target as PlayListSheet).dismiss()
            4 -> {
                val albumActivity = target as ImageInAlbumActivity
                if (albumActivity.isClickAllowed()) {
                    val data = albumActivity.photoAdapter
                    // With no photos selected the click is ignored.
                    if (data.selectedPhotos.count() > 0) {
                        val paths = ArrayList<String>().apply { data.selectedPhotos.forEach { add(it.path) } }
                        // A true result queues the access dialog and skips copying, so copying
                        // runs only when no dialog is needed.
                        if (Operations.checkShowPermissionDialog(albumActivity, paths)) {
                            FileHelpers.enqueueWork(NeedsAccessDialog(albumActivity, "SD card"))
                        } else {
                            albumActivity.prepareCopyFiles(paths, ImageAlbumReloadAction(albumActivity), AlbumSafeFolderLambda(albumActivity))
                        }
                    }
                }
            }
            5 -> {
                val videoActivity = target as VideoInFolderActivity
                if (videoActivity.isClickAllowed()) {
                    val selected = videoActivity.adapter.selectedVideos
                    if (selected.isNotEmpty()) {
                        // Only the first selected video is renamed, even when several are
                        // selected.
                        val selectedItem = selected[0]
                        val extension = PathUtils.getExtension(selectedItem.path)
                        DialogUtils.showDialogRename(
                            videoActivity,
                            videoActivity.getString(R.string.rename_header),
                            selectedItem.name.substringBeforeLast("."),
                            isFile = true,
                            callback = RenameVideoAction(videoActivity, selectedItem, extension)
                        )
                    }
                }
            }
            // Kind 6 closes the policy screen; any other value, negatives included, falls to the
            // else branch, which clears the safe folder search box.
            6 -> (target as PolicyActivity).onBackPressed()
            else -> (target as SafeFolderFragment).binding?.searchBox?.setText("")
        }
    }
}
