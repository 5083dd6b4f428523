/*
 * Robolectric tests for the video screens write .mp4 files, start VideoActivity, and follow taps
 * into the list, folder, player and playlist screens through MediaScreens helpers. writeVideos
 * puts two videos in Movies and one in Clips. The folder property points at Movies, so the folder
 * tests can check its files on disk after a rename, hide, safe-folder move or delete.
 * selectedInFolder opens the Movies folder screen straight from a FolderVideo it builds, waits for
 * one row per file there, and long-presses the first row. The player tests start
 * VideoPreviewActivity from the Intent produced by tapping the first video.
 */
package com.dorvetor.filemanager.screen.media.video.view

import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Environment
import android.view.View
import android.widget.TextView
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.MediaScreens
import com.dorvetor.filemanager.screen.media.MediaScreens.tap
import com.dorvetor.filemanager.screen.media.video.model.FolderVideo
import com.dorvetor.filemanager.screen.storage.StorageActivity
import com.dorvetor.filemanager.utils.Constant
import java.io.File
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.VideoAlbumFragment
import unnamed.VideoListFragment
import unnamed.VideoPlaylistSheet

@RunWith(RobolectricTestRunner::class)
class VideoActivityTest {

    /**
     * The getter builds the File on each access from the current external storage directory.
     */
    private val folder: File get() = File(Environment.getExternalStorageDirectory(), "Movies")

    private fun writeVideos() = listOf("Movies/d.mp4", "Movies/e.mp4", "Clips/f.mp4").forEach { MediaScreens.write(it) }

    @Test
    fun showsTheVideosAndTheirFolderAndOpensThem() {
        writeVideos()
        val activity = MediaScreens.start(VideoActivity::class.java)
        assertEquals("Videos", activity.supportActionBar!!.title.toString())
        val videos = MediaScreens.list(activity, VideoListFragment::class.java, 3)
        val preview = MediaScreens.open(activity, videos.getChildAt(0))!!
        assertEquals(VideoPreviewActivity::class.java.name, preview.component!!.className)
        // The first row must open the player at position 0.
        assertEquals(0, preview.getIntExtra("key_video_position", -1))

        val folders = MediaScreens.list(activity, VideoAlbumFragment::class.java, 2)
        val opened = MediaScreens.open(activity, folders.getChildAt(0))!!
        assertEquals(VideoInFolderActivity::class.java.name, opened.component!!.className)
        val folder = opened.getSerializableExtra("key_video_folder") as FolderVideo
        val inFolder = MediaScreens.start(VideoInFolderActivity::class.java, opened)
        // The folder screen must show as many rows as the FolderVideo passed in the Intent counts.
        MediaScreens.settle { rows(inFolder).childCount == folder.numberVideo }
        assertEquals(folder.numberVideo, rows(inFolder).childCount)
    }

    @Test
    fun theVideosListShowsAgainWhenVideosComeBackAfterTheLastWasHidden() {
        MediaScreens.write("Movies/d.mp4")
        val activity = MediaScreens.start(VideoActivity::class.java)
        val videos = MediaScreens.list(activity, VideoListFragment::class.java, 1)
        // The only video is selected and hidden, which should leave the list view not shown.
        videos.getChildAt(0).performLongClick()
        Thread.sleep(850)
        activity.supportFragmentManager.fragments.first { it is VideoListFragment }.requireView().findViewById<View>(R.id.baseMenuHide).performClick()
        MediaScreens.settle { !videos.isShown }
        MediaScreens.write("Movies/e.mp4")
        // After a new file is written, refreshAllVideos must bring the list view back.
        activity.viewModel.refreshAllVideos()
        MediaScreens.settle { videos.isShown }
        assertTrue(videos.isShown)
    }

    /** The player opened on the first of the three videos from the Videos screen. */
    private fun playFirstVideo(): VideoPreviewActivity {
        writeVideos()
        val activity = MediaScreens.start(VideoActivity::class.java)
        val videos = MediaScreens.list(activity, VideoListFragment::class.java, 3)
        return MediaScreens.start(VideoPreviewActivity::class.java, MediaScreens.open(activity, videos.getChildAt(0))!!)
    }

    @Test
    fun thePlayersPlaylistListsTheVideos() {
        val player = playFirstVideo()
        player.findViewById<View>(R.id.iv_playlist).performClick()
        MediaScreens.settle { sheetRows(player) == 3 }
        assertEquals(3, sheetRows(player))
    }

    @Test
    fun theNextVideoStaysSilentAfterSoundIsTurnedOff() {
        val player = playFirstVideo()
        // Muting and then pressing Next must move mPos to 1 while the new audio player's volume
        // stays at 0.
        player.findViewById<View>(R.id.iv_mute).performClick()
        player.findViewById<View>(R.id.iv_next).performClick()
        assertEquals(1, player.mPos)
        assertEquals(0f, player.mAudioPlayer!!.volume)
    }

    @Test
    fun previousOnTheFirstVideoClosesThePlayerWithoutPlayingItAgain() {
        val player = playFirstVideo()
        // On the first video, Previous must finish the screen and leave the same mAudioPlayer
        // instance in place.
        val playing = player.mAudioPlayer
        player.findViewById<View>(R.id.iv_prev).performClick()
        assertTrue(player.isFinishing)
        assertSame(playing, player.mAudioPlayer)
    }

    @Test
    fun folderButtonsShowPropertiesShareLocationRenameAndHide() {
        val activity = selectedInFolder()
        tap(activity, R.id.baseShowProperty)
        // The property dialog names one Movies file. That name is kept so the rename below can
        // check that the old file is gone.
        val name = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_file_name).text.toString()
        assertTrue(name, File(folder, name).isFile)
        tap(activity, R.id.baseShare)
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shadowOf(activity).nextStartedActivity.action)
        // baseZip must start StorageActivity on the Movies path with a trailing slash.
        tap(activity, R.id.baseZip)
        val location = shadowOf(activity).nextStartedActivity
        assertEquals(StorageActivity::class.java.name, location.component!!.className)
        assertEquals(folder.path + "/", location.getStringExtra("key_storage_folder"))
        tap(activity, R.id.baseRename)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.renameEdit).text = "g"
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.renameOke).performClick()
        MediaScreens.settle { File(folder, "g.mp4").exists() }
        assertTrue(File(folder, "g.mp4").exists())
        assertFalse(File(folder, name).exists())

        // A row is chosen again after the rename. baseTakeSafeBox must then leave one row and add
        // exactly one Movies entry to listHidden.
        rows(activity).getChildAt(0).performLongClick()
        tap(activity, R.id.baseTakeSafeBox)
        MediaScreens.settle { rows(activity).childCount == 1 }
        assertEquals(1, rows(activity).childCount)
        assertEquals(1, MainApplication.instance!!.managerModel!!.listHidden.count { File(it.path!!).parentFile == folder })
    }

    @Test
    fun folderButtonsMarkFavouriteMoveToSafePinAndDelete() {
        var activity = selectedInFolder()
        // After baseAddFav, at least one file in Movies must be among the favourite paths.
        tap(activity, R.id.baseAddFav)
        val favourites = MainApplication.instance!!.managerModel!!.listFavourite.map { it.path }
        assertTrue(favourites.toString(), folder.listFiles()!!.any { it.path in favourites })

        rows(activity).getChildAt(0).performLongClick()
        // baseSafeBox must take one of the two files out of Movies and leave some file under
        // Constant.dataSafe, followed by a dialog whose button reads safe_message_btn.
        tap(activity, R.id.baseSafeBox)
        MediaScreens.settle { folder.list()!!.size == 1 }
        assertEquals(1, folder.list()!!.size)
        assertTrue(File(Constant.dataSafe).walk().any { it.isFile })
        MediaScreens.settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(activity.getString(R.string.safe_message_btn), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_ok).text.toString())

        activity.finish()
        // The screen is reopened without writing the videos again, so Movies keeps only its one
        // remaining file.
        activity = selectedInFolder(write = false)
        tap(activity, R.id.baseDelAds)
        val shortcuts = activity.getSystemService(ShortcutManager::class.java).pinnedShortcuts
        // Pinned shortcut ids must equal the paths of the files still in Movies.
        assertEquals(folder.listFiles()!!.map { it.path }, shortcuts.map { it.id })
        rows(activity).getChildAt(0).performLongClick()
        tap(activity, R.id.baseDel)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        MediaScreens.settle { folder.list()!!.isEmpty() }
        assertEquals(0, folder.list()!!.size)
    }

    /** The Movies folder's own screen (two videos there, one elsewhere), its first row selected. */
    private fun selectedInFolder(write: Boolean = true): VideoInFolderActivity {
        // With write set to false, the helper reuses whatever files are already on disk.
        if (write) writeVideos()
        // The bucket is the hashCode of the lowercased Movies path, as a string.
        val bucket = folder.path.lowercase(Locale.ROOT).hashCode().toString()
        val intent = Intent().putExtra("key_video_folder", FolderVideo("Movies", folder.path, 2, bucket, 0))
        val activity = MediaScreens.start(VideoInFolderActivity::class.java, intent)
        // Rows are compared with the files on disk instead of with 2, because a second call runs
        // after one file has left the folder.
        MediaScreens.settle { rows(activity).childCount == folder.list()!!.size }
        assertEquals(folder.list()!!.size, rows(activity).childCount)
        rows(activity).getChildAt(0).performLongClick()
        return activity
    }

    private fun rows(activity: VideoInFolderActivity) = MediaScreens.recycler(activity.findViewById(R.id.rvVideoInFolder))!!

    /**
     * The result is null until the VideoPlaylistSheet fragment and its view exist, so polling it
     * never throws.
     */
    private fun sheetRows(player: VideoPreviewActivity): Int? {
        val sheet = player.supportFragmentManager.fragments.firstOrNull { it is VideoPlaylistSheet }
        return sheet?.view?.let { MediaScreens.recycler(it) }?.childCount
    }

    @Test
    fun theBarOfTwoChosenVideosShowsTheirPropertiesAndDeletesThem() =
        MediaScreens.barOfTwo(VideoActivity::class.java, VideoListFragment::class.java, "Movies/d.mp4", "Clips/f.mp4")

    @Test
    fun theBarOfTwoChosenVideoFoldersShowsTheirPropertiesAndDeletesThem() =
        MediaScreens.barOfTwo(VideoActivity::class.java, VideoAlbumFragment::class.java, "Movies/d.mp4", "Clips/f.mp4")
}
