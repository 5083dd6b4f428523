/*
 * Runs one of seven click actions, chosen by the integer type given at construction, and casts
 * target to the class that branch expects. Each branch works directly on that target's public
 * adapters, bindings and view models. A type and target that do not match make the cast throw
 * ClassCastException.
 */
package unnamed

import com.google.android.exoplayer2.SimpleExoPlayer
import android.os.Bundle
import android.util.Log
import android.view.View

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.photo.view.ImageInAlbumActivity
import com.dorvetor.filemanager.screen.media.video.view.VideoPreviewActivity
import com.dorvetor.filemanager.screen.setting.SettingActivity
import com.dorvetor.filemanager.screen.storage.StorageActivity
import com.dorvetor.filemanager.screen.storage.StorageFragment

/**
 * type selects the branch in onClick: values 0 to 5 have their own cases, and any other value
 * falls through to the storage search branch.
 */
class ClickActionHandler(val target: Any, val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val docFrag = target as DocumentFragment
                docFrag.activity?.onBackPressed()
                return
            }
            // Un-hides the adapter's selected items through the view model. It then removes them
            // from both the shown list and the original list, so the rows disappear before the
            // refresh at the end.
            1 -> {
                val frag = target as HiddenFilesFragment
                val del = frag.adapter?.getSelectedItems()
                if (del != null) {
                    frag.mViewmodel.removeHidden(del)
                }
                val barBinding = frag.contentBinding as FragmentHideFilesBinding?
                val snack = SnackbarBuilder(barBinding!!.rootView)
                snack.message = frag.getString(R.string.message_remove_hidden)
                snack.show()
                frag.setBottomBarVisible(false)
                val selected = frag.adapter?.getSelectedItems()
                if (selected != null) {
                    val iter = selected.iterator()
                    while (iter.hasNext()) {
                        val item = iter.next()
                        // The index is read before remove, so notifyItemRemoved gets the slot the
                        // item held while it was still in the list. After each removal, later
                        // items move up by one.
                        val pos = frag.adapter!!.mListApp.indexOf(item)
                        frag.adapter!!.mListApp.remove(item)
                        frag.adapter!!.originalItems.remove(item)
                        frag.adapter!!.notifyItemRemoved(pos)
                    }
                    val iter2 = frag.adapter!!.mListApp.iterator()
                    while (iter2.hasNext()) {
                        iter2.next().isSelected = false
                    }
                    frag.adapter!!.selectionMode = false
                    frag.adapter!!.notifyDataSetChanged()
                }
                frag.setScreenMode(BaseEditFragment.EditMode.NORMAL)
                frag.mViewmodel.refresh()
                return
            }
            2 -> {
                val img = target as ImageInAlbumActivity
                // Opens the storage screen at the parent folder of the photo only when exactly one
                // photo is selected. With zero or several photos selected, or when clicks are
                // blocked, nothing happens.
                if (img.isClickAllowed()) {
                    val selectedFiles = img.photoAdapter.selectedPhotos
                    if (selectedFiles.size == 1) {
                        val screen = StorageActivity()
                        val bundle = Bundle()
                        bundle.putString("key_storage_folder", PathUtils.getParentPath(selectedFiles.get(0).path ?: ""))
                        bundle.putString("key_name_storage_screen", img.getString(R.string.storage))
                        ActivityLauncher.launchActivity(img, screen, bundle, img.activityResultLauncher)
                        img.clearActionMode()
                        img.photoAdapter.selectAll(false)
                        return
                    }
                    return
                }
            }
            3 -> {
                val preview = target as VideoPreviewActivity
                // For a one-video playlist at position 0 whose stored duration is 0, the duration
                // is filled in from the player. It stays 0 when there is no player.
                if (preview.mVideoList.size == 1 && preview.mPos == 0) {
                    if (preview.mVideoList.get(0).duration == 0L) {
                        val item = preview.mVideoList.get(0)
                        val player = preview.mAudioPlayer
                        val len = if (player != null) (player as SimpleExoPlayer).duration else 0L
                        item.duration = len
                    }
                }
                val position = preview.mPos
                val listener = VideoCallback(preview)
                val sheet = VideoPlaylistSheet()
                sheet.onVideoSelected = listener
                val bundle = Bundle()
                Log.d("TAG", "newInstance:" + position)
                bundle.putInt("key_video_position", position)
                sheet.arguments = bundle
                preview.mVideoListSheet = sheet
                val fm = preview.supportFragmentManager
                val hor = preview.mVideoListSheet
                if (hor != null) {
                    hor.show(fm, hor.tag)
                }
                return
            }
            4 -> {
                val pass = target as PasswordFragment
                // Adds digit 5 only while fewer than four digits are entered. For example, with
                // three digits it becomes the fourth, and any later clicks are ignored.
                if (pass.pinDigits.size < 4) {
                    pass.addPinDigit(5)
                    return
                }
                return
            }
            5 -> {
                val setting = target as SettingActivity
                val vm = setting.settingViewModel
                val app = vm.app
                val model = app?.managerModel
                if (model != null) {
                    val shown = app?.managerModel
                    // shown is the same manager model as model, so flag takes its current
                    // hideFileShow and the line below flips it. For example, false becomes true.
                    var flag = true
                    if (shown != null) {
                        flag = shown.hideFileShow
                    }
                    model.hideFileShow = !flag
                }
                // Re-assigns the manager model to the view model's value so observers get the
                // toggled setting, then reloads media in the background.
                vm.managerModel.value = vm.app?.managerModel
                vm.app?.loadMediaInBackground()
                return
            }
            else -> {
                // The target must be a StorageFragment here. Its search input is emptied only if
                // the binding exists.
                val storage = target as StorageFragment
                val searchBar = storage.contentBinding as StorageBinding?
                searchBar?.searchInput?.setText("")
                return
            }
        }
    }
}
