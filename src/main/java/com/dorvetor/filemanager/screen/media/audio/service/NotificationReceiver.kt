/*
 * Handles the four action broadcasts from MusicService's notification, working on the service and
 * flags held statically in PlayAudioActivity. "previous" and "next" go through skipTrack, which
 * loads the new song and then resumes it. "play" pauses or resumes according to isPlaying, and
 * "exit" is handed to CrashlyticsLogger.releaseMusicService. Each playback change posts an
 * AudioEvent on the event bus.
 */
package com.dorvetor.filemanager.screen.media.audio.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.audio.model.AudioEvent
import com.dorvetor.filemanager.screen.media.audio.view.PlayAudioActivity
import unnamed.CrashlyticsLogger
import unnamed.EventBusProvider

class NotificationReceiver : BroadcastReceiver() {
    fun resumePlayback() {
        // The flag is set before the checks, so it becomes true even when no service or player
        // exists.
        PlayAudioActivity.isPlaying = true
        val service = PlayAudioActivity.musicService
        if (service != null) {
            if (service.mediaPlayer != null) {
                PlayAudioActivity.musicService!!.mediaPlayer!!.start()
                PlayAudioActivity.musicService!!.showNotification(R.drawable.ic_pause_noti)
                EventBusProvider.getDefault().post(AudioEvent(1))
            }
        }
    }

    fun skipTrack(isNext: Boolean) {
        // This call comes before preparePlayer, which reads PlayAudioActivity.currentPosition to
        // choose the song.
        CrashlyticsLogger.setSongPosition(isNext, null, false)
        PlayAudioActivity.lastPausedSong = null
        val service = PlayAudioActivity.musicService
        if (service != null) {
            // preparePlayer already draws the pause notification; resumePlayback then starts the
            // player and redraws it.
            service.preparePlayer()
            EventBusProvider.getDefault().post(AudioEvent(2))
            resumePlayback()
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Actions other than these four are ignored.
        when (intent.action) {
            "previous" -> skipTrack(false)
            "exit" -> CrashlyticsLogger.releaseMusicService()
            "next" -> skipTrack(true)
            "play" -> {
                // isPlaying decides the toggle; the flag flips even if the service or player is
                // absent.
                if (PlayAudioActivity.isPlaying) {
                    PlayAudioActivity.isPlaying = false
                    val service = PlayAudioActivity.musicService
                    if (service != null) {
                        if (service.mediaPlayer != null) {
                            PlayAudioActivity.musicService!!.mediaPlayer!!.pause()
                            PlayAudioActivity.musicService!!.showNotification(R.drawable.ic_play_noti)
                            EventBusProvider.getDefault().post(AudioEvent(1))
                        }
                    }
                } else {
                    resumePlayback()
                }
            }
        }
    }
}
