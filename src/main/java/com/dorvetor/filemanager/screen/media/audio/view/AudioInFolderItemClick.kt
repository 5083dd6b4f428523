/*
 * Handles a tap on a song in a folder's list. Outside selection mode it increments a stored
 * counter, gives the whole list to the application and opens PlayAudioActivity at the tapped
 * position. While an action mode is active it toggles that song's selection instead.
 */
package com.dorvetor.filemanager.screen.media.audio.view

import android.content.Intent
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.utils.SharedUtil

class AudioInFolderItemClick(private val activity: AudioInFolderActivity) :
    Function2<ArrayList<SongModel>, Int, Unit> {
    override fun invoke(listAudio: ArrayList<SongModel>, position: Int) {
        if (activity.actionMode == null) {
            SharedUtil.putInt("KEY_COUNT_RATE", SharedUtil.getInt("KEY_COUNT_RATE", 0) + 1)
            SharedUtil.putBoolean("IS_OTHER", false)
            MainApplication.instance!!.setSongList(listAudio)
            val i = Intent(activity, PlayAudioActivity::class.java)
            i.putExtra("key_pos_audio", position)
            // For example, tapping the song whose id equals currentSongId sends "NowPlaying", and
            // any other song sends "MusicAdapter".
            if (listAudio[position].id == PlayAudioActivity.currentSongId) {
                i.putExtra("class", "NowPlaying")
            } else {
                i.putExtra("class", "MusicAdapter")
            }
            activity.startActivity(i)
        } else {
            activity.toggleSongSelection(listAudio[position])
        }
    }
}
