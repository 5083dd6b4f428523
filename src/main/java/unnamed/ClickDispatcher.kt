/*
 * Sends a view click to one of several screen actions chosen by an integer code, casting the
 * stored target to the type that code expects. Codes 0 to 7 run a plain function, open the app,
 * document or audio screens, copy or share selected media, or show the safe-folder popup menu. Any
 * other code treats the target as a dialog. Because one class serves all these screens, the code
 * given at construction must match the target's real type, or the cast fails when the view is
 * clicked.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.analysis.AnalysisActivity
import com.dorvetor.filemanager.screen.app.AppActivity
import com.dorvetor.filemanager.screen.document.DocumentActivity
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.screen.media.audio.view.AudioActivity
import com.dorvetor.filemanager.screen.media.audio.view.AudioInFolderActivity
import com.dorvetor.filemanager.screen.media.audio.view.PlayAudioActivity
import com.dorvetor.filemanager.screen.media.video.view.VideoInFolderActivity
import com.dorvetor.filemanager.screen.moreFunction.MoreActivity
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.UtilsApps
import com.dorvetor.filemanager.utils.sdUtils.Operations

// Shared click listener; [type] selects which screen action runs on [target].
class ClickDispatcher(val target: Any, val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            // Type 0 only runs the stored function and discards its result.
            0 -> {
                val onClick = target as Function0<*>
                onClick.invoke()
            }
            1 -> {
                val fragment = target as StorageAnalysisFragment

                val activity = fragment.activity
                // The launch happens only when the host is an AnalysisActivity; it opens
                // AppActivity with the start-screen key set to 1, and for any other host the click
                // does nothing.
                if (activity is AnalysisActivity) {
                    ActivityLauncher.launchActivity(
                        activity,
                        AppActivity(),
                        Bundle().apply {
                            putInt("key_start_app_screen", 1)
                        }
                    )
                }
            }
            2 -> {
                val fragment = target as HomeFragment

                val activity1 = fragment.activity
                // Executors are shut down only when the host is MainActivity, but the document
                // screen opens either way.
                if (activity1 is MainActivity) {
                    activity1.shutdownExecutors()
                }
                fragment.startActivityWithBundle(DocumentActivity(), null)
            }
            3 -> {
                val audioInFolderActivity = target as AudioInFolderActivity

                // Nothing happens unless clicks are allowed and at least one song is selected; the
                // selected songs' paths feed both the permission check and the copy.
                if (audioInFolderActivity.isClickAllowed() && audioInFolderActivity.songAdapter.selectedItems.size > 0) {
                    val listPath = ArrayList<String>()
                    for (song in audioInFolderActivity.songAdapter.selectedItems) {
                        listPath.add(song.path)
                    }
                    // Paths that need SD card access ask for it before the operation runs
                    if (Operations.checkShowPermissionDialog(audioInFolderActivity, listPath)) {
                        FileHelpers.enqueueWork(NeedsAccessDialog(audioInFolderActivity, "SD card"))
                    } else {
                        // When no SD permission dialog is needed, copy preparation runs with a
                        // refresh action and a launch action, both bound to this activity.
                        audioInFolderActivity.prepareCopyFiles(
                            listPath,
                            AudioFolderRefreshAction(audioInFolderActivity),
                            AudioInFolderLaunchAction(audioInFolderActivity)
                        )
                    }
                }
            }
            4 -> {
                val audioActivity = target as PlayAudioActivity

                if (audioActivity.isClickAllowed()) {
                    // Only the song at the shared current position of the static song list is
                    // shared, wrapped as a one-item list.
                    val path = PlayAudioActivity.songList[PlayAudioActivity.currentPosition].path
                    UtilsApps.openMoreShare(audioActivity, arrayListOf(path))
                }
            }
            5 -> {
                val folderVideoActivity = target as VideoInFolderActivity

                // Every selected video's path is shared; an empty selection still reaches
                // openMoreShare with an empty list.
                if (folderVideoActivity.isClickAllowed()) {
                    val listPath = ArrayList<String>()
                    for (video in folderVideoActivity.adapter.selectedVideos) {
                        listPath.add(video.path)
                    }
                    UtilsApps.openMoreShare(folderVideoActivity, listPath, true)
                }
            }
            6 -> {
                val moreActivity = target as MoreActivity

                ActivityLauncher.launchActivity(moreActivity, AudioActivity())
            }
            7 -> {
                val safeFolderFragment = target as SafeFolderFragment

                if (safeFolderFragment.isClickAllowed()) {
                    val context = safeFolderFragment.context
                    // A null context leaves popupMenu null, and later menuHelper too, so no menu
                    // is shown.
                    val popupMenu = if (context == null) null else PopupMenu(context, v)
                    popupMenu?.inflate(R.menu.menu_safe)

                    // Menu item clicks go to MenuActionHandler with code 2.
                    popupMenu?.setOnMenuItemClickListener(MenuActionHandler(safeFolderFragment, 2))

                    // MenuPopupHelper is used so the menu items show their icons
                    val menuHelper = safeFolderFragment.context?.let {
                        // This runs only with a non-null context, where popupMenu was created, so
                        // its menu can be cast to MenuBuilder for the helper.
                        val menuBuilder = popupMenu?.menu as MenuBuilder
                        MenuPopupHelper(it, menuBuilder, v)
                    }

                    menuHelper?.apply {
                        setForceShowIcon(true)
                        show()
                    }
                }
            }
            else -> {
                // Any type outside 0 to 7 lands here, so the target must be a Dialog.
                val dialog = target as Dialog
                DialogUtils.onDismissClick(dialog, v)
            }
        }
    }
}
