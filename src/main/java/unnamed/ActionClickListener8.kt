/*
 * Handles clicks for several screens with one View.OnClickListener, casting the untyped target to
 * the screen class each case expects, so a type paired with the wrong target fails with a
 * ClassCastException. Case 1 toggles select-all in the large-files list and refreshes its counter.
 * Case 2 posts a select-all event for the current app tab. Case 5 opens storage at a song's
 * folder. Case 6 toggles the photo bottom menu. Case 7 goes back. Any other value shows the
 * storage popup menu.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.app.AppActivity
import com.dorvetor.filemanager.screen.app.evenBus.BusEventClickAllApk
import com.dorvetor.filemanager.screen.app.evenBus.BusEventClickAllApp
import com.dorvetor.filemanager.screen.media.audio.view.AudioInFolderActivity
import com.dorvetor.filemanager.screen.media.photo.view.ImageInAlbumActivity
import com.dorvetor.filemanager.screen.storage.StorageActivity
import com.dorvetor.filemanager.screen.storage.StorageFragment

// The type selects which screen's click handler runs for the given target.
class ActionClickListener8(private val target: Any, private val type: Int) : android.view.View.OnClickListener {
    override fun onClick(p0: View) {
        when (type) {
            1 -> {
                val fragment = target as LargeFilesFragment
                val adapter = fragment.adapter
                // A null adapter or a true result from toggleSelectAll passes the selection size
                // read after the toggle. A false result passes 0, whatever the adapter still
                // holds.
                if (adapter == null || adapter.toggleSelectAll()) {
                    fragment.applyVisibilities(fragment.adapter?.getSelectedItems()?.size ?: 0, false)
                } else {
                    fragment.applyVisibilities(0, false)
                }
                // The counter is read again after the toggle, so 5 selected items show "5 "
                // followed by the selected string.
                fragment.contentBinding?.tvChoose?.text =
                    "${fragment.adapter?.getSelectedItems()?.size ?: 0} ${fragment.getString(R.string.selected)}"
            }
            2 -> {
                val activity = target as AppActivity
                // Page 0 posts the app event and page 1 posts the apk event, both with false. Any
                // other page, or a null binding, posts nothing.
                when ((activity.contentBinding as AppActivityBinding?)?.viewPager?.currentItem) {
                    0 -> EventBusProvider.getDefault().post(BusEventClickAllApp(false))
                    1 -> EventBusProvider.getDefault().post(BusEventClickAllApk(false))
                }
            }
            5 -> {
                val activity = target as AudioInFolderActivity
                if (activity.isClickAllowed()) {
                    val list = activity.songAdapter.selectedItems
                    // Storage opens only for exactly one selected song. None or several selected
                    // does nothing.
                    if (list.size == 1) {
                        ActivityLauncher.launchActivity(
                            activity, StorageActivity(), Bundle().apply {
                                // A null song path becomes an empty string before its parent is
                                // taken.
                                putString("key_storage_folder",
                                    PathUtils.getParentPath(list[0].path ?: ""))
                            }, activity.activityLauncher)
                    }
                }
            }
            6 -> {
                val activity = target as ImageInAlbumActivity
                // Only the show branch refreshes the favourite label. Hiding the menu leaves it
                // unchanged.
                if ((activity.contentBinding as ImageInAlbumBinding?)?.bottomMenu?.menuGroup?.visibility == View.VISIBLE) {
                    (activity.contentBinding as ImageInAlbumBinding?)?.bottomMenu?.menuGroup?.visibility = View.GONE
                } else {
                    (activity.contentBinding as ImageInAlbumBinding?)?.bottomMenu?.menuGroup?.visibility = View.VISIBLE
                    // With zero or several photos selected, the favourite text and icon keep their
                    // previous state.
                    if (activity.photoAdapter.selectedPhotos.size == 1) {
                        if (activity.viewModel.isFavourite(activity.photoAdapter.selectedPhotos[0])) {
                            (activity.contentBinding as ImageInAlbumBinding?)?.bottomMenu?.favouriteText?.text =
                                activity.getString(R.string.remove_favourite)
                            (activity.contentBinding as ImageInAlbumBinding?)?.bottomMenu?.favouriteIcon
                                ?.setImageResource(R.drawable.ic_menu_remove_favourite)
                        } else {
                            (activity.contentBinding as ImageInAlbumBinding?)?.bottomMenu?.favouriteText?.text =
                                activity.getString(R.string.add_favourite)
                            (activity.contentBinding as ImageInAlbumBinding?)?.bottomMenu?.favouriteIcon
                                ?.setImageResource(R.drawable.ic_menu_add_favourite)
                        }
                    }
                }
            }
            // Unlike cases 5 and the else branch, this case has no isClickAllowed check.
            7 -> (target as BaseEditFragment<*>).activity?.onBackPressed()
            else -> {
                // The else branch also catches 3, 4 and any unlisted value, so all of these need a
                // StorageFragment target.
                val fragment = target as StorageFragment
                if (fragment.isClickAllowed()) {
                    val context = fragment.context
                    // Without a context no popup is built, popupHelper stays null and nothing is
                    // shown.
                    val popup = if (context == null) null else PopupMenu(context, p0)
                    popup?.inflate(R.menu.menu_storage)
                    popup?.setOnMenuItemClickListener(CallbackDispatcher4(fragment))
                    // The menu is shown through MenuPopupHelper rather than popup.show(), so its
                    // icons can be forced visible.
                    var popupHelper: MenuPopupHelper? = null
                    fragment.context?.let { context ->
                        popupHelper = MenuPopupHelper(context, popup?.menu as MenuBuilder, p0)
                    }
                    popupHelper?.apply {
                        // setForceShowIcon must come before show() to affect the displayed menu.
                        setForceShowIcon(true)
                        show()
                    }
                }
            }
        }
    }
}
