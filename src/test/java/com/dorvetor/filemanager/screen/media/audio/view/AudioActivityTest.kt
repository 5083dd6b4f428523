package com.dorvetor.filemanager.screen.media.audio.view

import com.dorvetor.filemanager.screen.media.MediaScreens
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import com.dorvetor.filemanager.screen.media.audio.service.MusicService
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AllSongsFragment
import unnamed.AudioFolderFragment

@RunWith(RobolectricTestRunner::class)
class AudioActivityTest {

    @Test
    fun showsTheSongAndItsFolderAndPlaysTheSong() {
        MediaScreens.write("Music/e.mp3")
        val activity = MediaScreens.start(AudioActivity::class.java)
        MediaScreens.list(activity, AudioFolderFragment::class.java, 1)
        val songs = MediaScreens.list(activity, AllSongsFragment::class.java, 1)
        val player = MediaScreens.open(activity, songs.getChildAt(0))!!
        assertEquals(PlayAudioActivity::class.java.name, player.component!!.className)
        assertEquals(0, player.getIntExtra("key_pos_audio", -1))
        val service = org.robolectric.Robolectric.setupService(MusicService::class.java)
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
            android.content.ComponentName(activity, MusicService::class.java), service.onBind(player))
        val playing = MediaScreens.start(PlayAudioActivity::class.java, player)
        assertEquals(MusicService::class.java.name, shadowOf(playing).nextStartedService.component!!.className)
    }
}
