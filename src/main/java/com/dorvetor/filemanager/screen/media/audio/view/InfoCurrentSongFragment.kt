/*
 * Reads the shared player state in PlayAudioActivity when the dialog is created, turns the current
 * song into labelled lines joined by newlines, and shows them as the message of a plain alert
 * dialog.
 */
package com.dorvetor.filemanager.screen.media.audio.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.UtilsApps

/**
 * Shows the details of the song now playing (PlayAudioActivity.songList[currentPosition]).
 * With no current song it shows only the title.
 */
class InfoCurrentSongFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // getOrNull gives null instead of throwing when currentPosition is negative, past the end,
        // or songList is empty.
        val song = PlayAudioActivity.songList.getOrNull(PlayAudioActivity.currentPosition)
        val lines = song?.let {
            // The lines appear in this order; duration, size and date go through UtilsApps
            // formatters, while the other fields are inserted as stored.
            listOf(
                getString(R.string.info_title, it.title),
                getString(R.string.info_artist, it.artist),
                getString(R.string.info_album, it.album),
                getString(R.string.info_duration, UtilsApps.millisecondToFullTime(it.duration)),
                getString(R.string.info_size, UtilsApps.getSizeFile(it.size)),
                getString(R.string.info_date, UtilsApps.formatMediumDate(it.date)),
                getString(R.string.info_path, it.path)
            ).joinToString("\n")
        }
        // The OK button has a null listener, so a click only closes the dialog.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.song_info_title)
            .setMessage(lines)
            .setPositiveButton(R.string.ok, null)
            .create()
    }
}
