/*
 * Selecting a song first starts the activity's support action mode if none is open. It then hides
 * the keyboard and pulls focus off the root view and search field before toggling the song and
 * showing the action mode.
 */
package com.dorvetor.filemanager.screen.media.audio.view

import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.utils.UtilsApps
import unnamed.AudioFolderBinding

class SongSelectAction(private val activity: AudioInFolderActivity) :
    (SongModel) -> Boolean {
    override fun invoke(song: SongModel): Boolean {
        if (activity.actionMode == null) {
            // The activity itself is passed as the action mode callback.
            activity.actionMode = activity.startSupportActionMode(activity)
        }

        UtilsApps.hideKeyboard(activity)
        (activity.contentBinding as AudioFolderBinding?)?.root?.requestFocus()
        activity.searchMenuItem?.actionView?.clearFocus()

        activity.toggleSongSelection(song)
        activity.setActionModeVisible(true)
        return true
    }
}
