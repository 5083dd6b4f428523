/*
 * Robolectric tests drive the audio screens as a user would: they write song files to external
 * storage, start AudioActivity, and follow taps into the folder, player and playlist screens
 * through MediaScreens helpers. The player tests first register each song with ShadowMediaPlayer.
 * They then create MusicService with Robolectric and register its binder for the MusicService
 * component, so the bindService call in PlayAudioActivity reaches that same instance and its
 * mediaPlayer can be inspected. The helpers playFirstSong and songFolder build the usual starting
 * screens: the Songs screen after a song has started, or one folder's own song list.
 */
package com.dorvetor.filemanager.screen.media.audio.view

import android.os.Environment
import android.view.View
import android.widget.TextView
import java.io.File
import java.util.Locale
import com.dorvetor.filemanager.AppLauncher
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.MediaScreens
import com.dorvetor.filemanager.screen.media.MediaScreens.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import com.dorvetor.filemanager.screen.media.audio.service.MusicService
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AllSongsFragment
import unnamed.AudioFolderFragment
import unnamed.PlayListSheet

@RunWith(RobolectricTestRunner::class)
class AudioActivityTest {

    /** The player's state is shared (static): each test ends it as the notification's Exit does. */
    @org.junit.After
    fun exitThePlayer() = com.dorvetor.filemanager.screen.media.audio.service.NotificationReceiver()
        .onReceive(org.robolectric.RuntimeEnvironment.getApplication(), android.content.Intent("exit"))

    @Test
    fun playsTheSongAndListsThePlaylist() {
        // Two songs in Music give the Songs tab two rows.
        for (file in listOf(MediaScreens.write("Music/e.mp3"), MediaScreens.write("Music/f.mp3")))
            // MediaInfo(600_000, 0) gives each path a 600,000 ms (ten minute) duration and a
            // preparation delay of zero, so the shadow player prepares immediately. Without
            // registered info for a path, the shadow player cannot prepare it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(600_000, 0))
        val activity = MediaScreens.start(AudioActivity::class.java)
        val songs = MediaScreens.list(activity, AllSongsFragment::class.java, 2)
        // open yields the Intent that the row's tap started, without launching it, so the test can
        // check the target class and the position extra before starting the screen itself.
        val player = MediaScreens.open(activity, songs.getChildAt(0))!!
        assertEquals(PlayAudioActivity::class.java.name, player.component!!.className)
        assertEquals(0, player.getIntExtra("key_pos_audio", -1))
        // The service is created here and its binder registered before PlayAudioActivity starts.
        // If the order were reversed, the player's bind would find no service to connect to.
        val service = org.robolectric.Robolectric.setupService(MusicService::class.java)
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
            android.content.ComponentName(activity, MusicService::class.java), service.onBind(player))
        val playing = MediaScreens.start(PlayAudioActivity::class.java, player)
        // Starting the player also starts MusicService, which shows up as the activity's next
        // started service.
        assertEquals(MusicService::class.java.name, shadowOf(playing).nextStartedService.component!!.className)

        playing.findViewById<View>(R.id.iv_playlist).performClick()
        // rows() stays null until the PlayListSheet fragment and its view exist, so the settle
        // condition below reads false instead of throwing while the sheet is still opening.
        fun rows() = playing.supportFragmentManager.fragments.firstOrNull { it is PlayListSheet }?.view
            ?.let { MediaScreens.recycler(it) }?.childCount
        MediaScreens.settle { rows() == 2 }
        assertEquals(2, rows())

        val sheet = playing.supportFragmentManager.fragments.first { it is PlayListSheet }.view!!
        // Tapping the second playlist row must switch the static player state to index 1 and load
        // that song's path into the service's shadow player.
        MediaScreens.recycler(sheet)!!.getChildAt(1).performClick()
        MediaScreens.settle()
        assertEquals(1, PlayAudioActivity.currentPosition)
        val song = PlayAudioActivity.songList[1]
        assertEquals(song.id, PlayAudioActivity.currentSongId)
        assertEquals(DataSource.toDataSource(song.path),
            shadowOf(service.mediaPlayer).dataSource)
        assertTrue(service.mediaPlayer!!.isPlaying)
    }

    @Test
    fun theFoldersTabShowsEachFolderAndOpensItsSongs() {
        // Two songs in Music and one in Podcasts give two folder rows, and the Music row should
        // count 2 songs.
        MediaScreens.write("Music/e.mp3")
        MediaScreens.write("Music/f.mp3")
        MediaScreens.write("Podcasts/g.mp3")
        val activity = MediaScreens.start(AudioActivity::class.java)
        assertEquals("Audio", activity.supportActionBar!!.title.toString())
        val folders = MediaScreens.list(activity, AudioFolderFragment::class.java, 2)
        // The test does not fix the order of rows, so the Music row is found by its visible text
        // and not by its index.
        val music = (0 until 2).map { folders.getChildAt(it) }.first { "Music" in AppLauncher.visibleTexts(it) }
        assertTrue(AppLauncher.visibleTexts(music).toString(), "2 songs" in AppLauncher.visibleTexts(music))

        val opened = MediaScreens.open(activity, music)!!
        assertEquals(AudioInFolderActivity::class.java.name, opened.component!!.className)
        // The folder screen is started from the Intent that the tap produced, and its two songs
        // must be listed before the first one opens the player.
        val inFolder = MediaScreens.start(AudioInFolderActivity::class.java, opened)
        val songs = MediaScreens.recycler(inFolder.findViewById(R.id.rvAudioInFolder))!!
        MediaScreens.settle { songs.childCount == 2 }
        assertEquals(2, songs.childCount)
        val player = MediaScreens.open(inFolder, songs.getChildAt(0))!!
        assertEquals(PlayAudioActivity::class.java.name, player.component!!.className)
    }

    @Test
    fun theBarOfTwoChosenSongsShowsTheirPropertiesAndDeletesThem() =
        MediaScreens.barOfTwo(AudioActivity::class.java, AllSongsFragment::class.java, "Music/e.mp3", "Podcasts/g.mp3")

    @Test
    fun theBarOfTwoChosenSongFoldersShowsTheirPropertiesAndDeletesThem() =
        MediaScreens.barOfTwo(AudioActivity::class.java, AudioFolderFragment::class.java, "Music/e.mp3", "Podcasts/g.mp3")

    @Test
    fun theFoldersTabDropsTheRowsOfDeletedSongsAndOfHiddenFolders() {
        // This gives three folders with one song each. Camera is deleted through the long-press
        // menu's delete dialog, which should leave Music and Screens.
        for (path in listOf("Camera/e.mp3", "Music/f.mp3", "Screens/g.mp3")) MediaScreens.write(path)
        val activity = MediaScreens.start(AudioActivity::class.java)
        val folders = MediaScreens.list(activity, AudioFolderFragment::class.java, 3)
        val fragment = activity.supportFragmentManager.fragments.first { it is AudioFolderFragment }
        (0 until 3).map { folders.getChildAt(it) }.first { "Camera" in AppLauncher.visibleTexts(it) }.performLongClick()
        MediaScreens.dialogOf(fragment, R.id.delete).findViewById<View>(R.id.tv_ok).performClick()
        MediaScreens.settle()
        // The first visible text of each row is its folder name. Sorting makes the check
        // independent of row order.
        assertEquals(listOf("Music", "Screens"), (0 until folders.childCount).map { AppLauncher.visibleTexts(folders.getChildAt(it))[0] }.sorted())
        // A long press followed by a tap selects both remaining folders. Hiding them through
        // baseMenuHide must then leave the adapter with no rows at all.
        folders.getChildAt(0).performLongClick()
        folders.getChildAt(1).performClick()
        Thread.sleep(850)
        fragment.requireView().findViewById<View>(R.id.baseMenuHide).performClick()
        MediaScreens.settle()
        assertEquals(0, folders.adapter!!.itemCount)
    }

    @Test
    fun closingThePlayerUnbindsItFromTheMusicService() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        MediaScreens.write("Music/e.mp3")
        val songs = MediaScreens.start(AudioActivity::class.java)
        val player = MediaScreens.open(songs, MediaScreens.list(songs, AllSongsFragment::class.java, 1).getChildAt(0))!!
        val service = org.robolectric.Robolectric.setupService(MusicService::class.java)
        // As in the first test, the service is registered before the player screen binds, so the
        // binding can be counted afterwards.
        shadowOf(app).setComponentNameAndServiceForBindService(android.content.ComponentName(songs, MusicService::class.java), service.onBind(player))
        // setClass retargets the opened Intent to PlayAudioActivity. The kept controller lets the
        // test drive the screen through pause, stop and destroy.
        val screen = org.robolectric.Robolectric.buildActivity(PlayAudioActivity::class.java, player.setClass(app, PlayAudioActivity::class.java)).setup()
        MediaScreens.settle { true }
        // Exactly one binding exists while the screen is alive, and destroying the screen must
        // bring the count to zero.
        assertEquals(1, shadowOf(app).boundServiceConnections.size)
        screen.pause().stop().destroy()
        assertEquals(0, shadowOf(app).boundServiceConnections.size)
    }

    /** Plays the first of three songs from the Songs screen as a user does, then opens the Songs screen again. */
    private fun playFirstSong(): AudioActivity {
        // Each of the three songs gets a duration of 100,000,000 ms (about 27.8 hours) with no
        // preparation delay.
        for (name in listOf("e", "f", "g")) ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource(MediaScreens.write("Music/$name.mp3").path), ShadowMediaPlayer.MediaInfo(100_000_000, 0))
        val activity = MediaScreens.start(AudioActivity::class.java)
        val player = MediaScreens.open(activity, MediaScreens.list(activity, AllSongsFragment::class.java, 3).getChildAt(0))!!
        val service = org.robolectric.Robolectric.setupService(MusicService::class.java)
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
            android.content.ComponentName(activity, MusicService::class.java), service.onBind(player))
        MediaScreens.start(PlayAudioActivity::class.java, player)
        // Starting AudioActivity again after the player is the screen that the now-playing tests
        // inspect.
        return MediaScreens.start(AudioActivity::class.java)
    }

    @Test
    fun theSongsScreensNowPlayingBarShowsTheSongBelowTheList() {
        val activity = playFirstSong()
        // The bar must show the title of the song at currentPosition, then the three control
        // labels. Its top must be at or below the pager's bottom with a nonzero width, so it sits
        // under the list instead of over it.
        val bar = activity.findViewById<View>(R.id.viewPlaying)
        assertEquals(listOf(PlayAudioActivity.songList[PlayAudioActivity.currentPosition].title, "<unknown>", "Previous", "Play / pause", "Next"),
            AppLauncher.visibleTexts(bar))
        assertTrue("${bar.top} ${bar.width}", bar.top >= activity.findViewById<View>(R.id.viewPager).bottom && bar.width > 0)
    }

    @Test
    fun aSongTappedAfterTheBarsNextOpensAsPlayingOnlyWhenItIsTheSongPlaying() {
        val activity = playFirstSong()
        // After Next, the song at index 1 is playing. Row 0 must then open with class MusicAdapter
        // and row 1 with NowPlaying, because only the playing song's row opens the running player.
        activity.findViewById<View>(R.id.viewPlaying).findViewById<View>(R.id.iv_next).performClick()
        val songs = MediaScreens.list(activity, AllSongsFragment::class.java, 2) // the bar takes the room of the third
        assertEquals(listOf("MusicAdapter", "NowPlaying"),
            (0..1).map { MediaScreens.open(activity, songs.getChildAt(it))!!.getStringExtra("class") })
    }

    @Test
    fun aSongFolderWithADotInItsNameIsRenamedInItsOwnPlace() {
        // The folder name contains a dot, and after the rename the song must sit at Concerts/e.mp3
        // directly under external storage.
        MediaScreens.write("Live.2020/e.mp3")
        val activity = MediaScreens.start(AudioActivity::class.java)
        val folders = MediaScreens.list(activity, AudioFolderFragment::class.java, 1)
        folders.getChildAt(0).performLongClick()
        val dialog = MediaScreens.dialogOf(activity.supportFragmentManager.fragments.first { it is AudioFolderFragment }, R.id.rename)
        dialog.findViewById<TextView>(R.id.renameEdit).text = "Concerts"
        dialog.findViewById<View>(R.id.renameOke).performClick()
        val renamed = File(Environment.getExternalStorageDirectory(), "Concerts/e.mp3")
        MediaScreens.settle { renamed.exists() }
        assertTrue(renamed.exists())
    }

    /** The own screen of [folder] with the songs [names] written there. */
    private fun songFolder(folder: String, vararg names: String): AudioInFolderActivity {
        // Passing 1 to list means every name must go into the one folder, so that folder is the
        // first and only row.
        names.forEach { MediaScreens.write("$folder/$it.mp3") }
        val activity = MediaScreens.start(AudioActivity::class.java)
        val folders = MediaScreens.list(activity, AudioFolderFragment::class.java, 1)
        val inFolder = MediaScreens.start(AudioInFolderActivity::class.java, MediaScreens.open(activity, folders.getChildAt(0))!!)
        // The helper returns only once the folder screen's adapter holds one item per written
        // name.
        MediaScreens.settle { songs(inFolder).adapter?.itemCount == names.size }
        return inFolder
    }

    private fun songs(activity: AudioInFolderActivity) = MediaScreens.recycler(activity.findViewById(R.id.rvAudioInFolder))!!

    @Test
    fun aFoldersSongsAreAllListedAgainAfterOneIsHidden() {
        // A folder's bucket id is the hash of its path: about half of all folders have one below zero.
        val folder = (0..99).map { "$it Music" }.first {
            // The first name from "0 Music" to "99 Music" whose lowercased full path hashes below
            // zero is used. The hidden-song reload below therefore runs for a folder with a
            // negative id.
            File(Environment.getExternalStorageDirectory(), it).path.lowercase(Locale.ROOT).hashCode() < 0 }
        val activity = songFolder(folder, "e", "f", "g")
        // Hiding the first of the three songs through elementL must leave the other two listed,
        // not an empty list.
        songs(activity).getChildAt(0).performLongClick()
        tap(activity, R.id.elementL)
        MediaScreens.settle { songs(activity).adapter?.itemCount == 2 }
        assertEquals(2, songs(activity).adapter?.itemCount)
    }

    @Test
    fun renameInAFolderRenamesTheChosenSong() {
        val activity = songFolder("Music", "e", "f")
        // The chosen item is read from the adapter before the long press. The rename dialog must
        // then prefill its title with everything before the last dot.
        val chosen = activity.songAdapter.items[1]
        songs(activity).getChildAt(1).performLongClick()
        tap(activity, R.id.elementS)
        assertEquals(chosen.title.substringBeforeLast("."), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.renameEdit).text.toString())
    }
}
