/*
 * Maps a click to one action chosen by kind: running a lambda, going back, opening the image or
 * storage screen, toggling select-all in search, toggling the audio bottom menu, creating an image
 * shortcut, or entering a PIN digit. Target must have the type its kind expects, or the cast
 * throws. Kinds 7 and 8 act only when isClickAllowed returns true.
 */
package unnamed

import android.os.Bundle
import android.view.View
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.FileType
import com.dorvetor.filemanager.screen.app.AppActivity
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.screen.media.audio.view.AudioInFolderActivity
import com.dorvetor.filemanager.screen.media.photo.view.ImageActivity
import com.dorvetor.filemanager.screen.media.photo.view.ImageInAlbumActivity
import com.dorvetor.filemanager.screen.media.video.view.VideoInFolderActivity
import com.dorvetor.filemanager.screen.storage.StorageActivity

class ClickHandler6(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Kind 0 treats target as a no-argument lambda, such as EmptyUnitLambda.
            0 -> (target as () -> Unit).invoke()
            1 -> (target as LargeFilesFragment).activity?.onBackPressed()
            2 -> (target as AppActivity).onBackPressed()
            3 -> (target as HiddenFilesFragment).activity?.onBackPressed()
            4 -> {
                val homeFragment = target as HomeFragment
                val act = homeFragment.activity as? MainActivity
                // If the host is not a MainActivity the shutdown is skipped, but the image screen
                // is still started.
                act?.shutdownExecutors()
                homeFragment.startActivityWithBundle(
                    ImageActivity(),
                    null
                )
            }
            5 -> {
                val searchFragment = target as SearchFragment
                val adapter = searchFragment.adapter
                // This ends up true only when this click selected every item; it stays false when
                // the adapter is null.
                var isNotSelectedAll = false
                if (adapter != null) {
                    val list = adapter.mListApp

                    // If any item is unselected, all become selected; if all are already selected,
                    // or the list is empty, all are cleared. With 1 of 3 selected, all 3 become
                    // selected; with 3 of 3, none stay selected.
                    if (list.isNotEmpty() && !list.all { it.isSelected }) {
                        isNotSelectedAll = true
                        list.forEach { it.isSelected = true }
                        adapter.notifyDataSetChanged()
                    } else {
                        isNotSelectedAll = false
                        list.forEach { it.isSelected = false }
                        adapter.notifyDataSetChanged()
                    }

                }

                val txtCount = searchFragment.binding?.tvChoose
                // After clearing, visibilities are applied with a count of 0; after select-all,
                // with the adapter's selected count.
                if (isNotSelectedAll.not()) {
                    searchFragment.applyVisibilities(0, false)
                } else {
                    searchFragment.applyVisibilities(searchFragment.adapter?.getSelectedItems()?.size ?: 0, false)
                }
                // The label reads the selected count followed by the selected string, and shows 0
                // when the adapter is null.
                txtCount?.let { group ->
                    group.text = "${searchFragment.adapter?.getSelectedItems()?.size ?: 0} ${searchFragment.getString(R.string.selected)}"
                }
            }
            6 -> {
                val audioActivity = target as AudioInFolderActivity
                // Each click toggles groupK; the favourite entry is refreshed only when the menu
                // is being shown.
                val isVisible = audioActivity.contentBinding?.bottomMenu?.groupK?.visibility == View.VISIBLE
                if (isVisible) {
                    audioActivity.contentBinding?.bottomMenu?.groupK?.visibility = View.GONE
                } else {
                    audioActivity.contentBinding?.bottomMenu?.groupK?.visibility = View.VISIBLE
                    // The label and icon are set only for exactly one selected song; with several
                    // selected, elementJ keeps whatever it showed before.
                    if (audioActivity.songAdapter.selectedItems.count() == 1) {
                        val isFavourite =
                            audioActivity.folderViewModel.isFavourite(audioActivity.songAdapter.selectedItems[0])
                        if (isFavourite) {
                            audioActivity.contentBinding?.bottomMenu?.elementJ?.text = audioActivity.getString(com.dorvetor.filemanager.R.string.remove_favourite)
                            audioActivity.contentBinding?.bottomMenu?.elementJ?.setCompoundDrawablesWithIntrinsicBounds(0, com.dorvetor.filemanager.R.drawable.ic_menu_remove_favourite, 0, 0)
                        } else {
                            audioActivity.contentBinding?.bottomMenu?.elementJ?.text = audioActivity.getString(com.dorvetor.filemanager.R.string.add_favourite)
                            audioActivity.contentBinding?.bottomMenu?.elementJ?.setCompoundDrawablesWithIntrinsicBounds(0, com.dorvetor.filemanager.R.drawable.ic_menu_add_favourite, 0, 0)
                        }
                    }
                }
                // Padding is updated after both showing and hiding the menu.
                audioActivity.updatePlayerPadding()
            }
            7 -> {
                val albumActivity = target as ImageInAlbumActivity
                if (albumActivity.isClickAllowed()) {
                    // The shortcut is made only for a single selection, but the bar is hidden and
                    // the count updated on every allowed click.
                    if (albumActivity.photoAdapter.selectedPhotos.count() == 1) {
                        val firstItem = albumActivity.photoAdapter.selectedPhotos.getOrNull(0)
                        albumActivity.createShortcut(
                            false,
                            FileType.fileImage,
                            firstItem?.path ?: "",
                            firstItem?.name ?: "",
                            ""
                        )
                    }
                    albumActivity.setBottomBarVisible(false)
                    albumActivity.updateSelectionCount()
                }
            }
            8 -> {
                val videoActivity = target as VideoInFolderActivity
                if (videoActivity.isClickAllowed()) {
                    val selected = videoActivity.adapter.selectedVideos
                    // With exactly one video selected, opens the storage screen on its parent
                    // folder under "key_storage_folder"; a null path becomes "" before the parent
                    // lookup.
                    if (selected.count() == 1) {
                        val activity = StorageActivity()
                        val bundle = Bundle()
                        val parent = PathUtils.getParentPath(selected[0].path ?: "")
                        bundle.putString("key_storage_folder", parent)
                        ActivityLauncher.launchActivity(videoActivity, activity, bundle, videoActivity.activityLauncher)
                    }
                }
            }
            else -> {
                val passwordFragment = target as PasswordFragment
                // A 1 is added only while fewer than 4 digits are entered, so the PIN stops at
                // four and further taps do nothing.
                if (passwordFragment.pinDigits.size < 4) {
                    passwordFragment.addPinDigit(1)
                }
            }
        }
    }
}
