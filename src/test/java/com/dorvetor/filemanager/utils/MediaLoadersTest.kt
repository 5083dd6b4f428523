/*
 * Checks the app's file and media loaders against files written under external storage, and checks
 * deletion through AndroidXI. setUp writes one file per media kind with fixed sizes and
 * modification times, plus a file in a dot folder and an empty folder, and gives
 * ShadowMediaMetadataRetriever an artist and a duration for the mp3. Each loader fills its view
 * model, and the tests compare names, sizes, paths and dates with what setUp wrote. The deletion
 * test hands AndroidXI a launcher that only records requests, so an empty record shows that no
 * confirmation prompt was asked for.
 */
package com.dorvetor.filemanager.utils

import android.content.Context
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import unnamed.AudioViewModel
import unnamed.DeviceVideoLoadJob
import unnamed.ImageLoadTask
import unnamed.MediaListViewModel
import unnamed.SongScanAction
import unnamed.VideoListViewModel

/**
 * The app's own media loaders read the files written under external storage through the MediaStore
 * stand-in, and AndroidXI deletes through it.
 */
@RunWith(RobolectricTestRunner::class)
class MediaLoadersTest {

    /**
     * Getters, so each access reads the current application and storage root.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()
    private val root: File get() = Environment.getExternalStorageDirectory()

    /**
     * setLastModified takes milliseconds, so the seconds are multiplied by 1000: 1_000 seconds
     * becomes 1_000_000 ms.
     */
    private fun write(path: String, size: Int, modifiedSeconds: Long) = File(root, path).apply {
        parentFile!!.mkdirs()
        writeBytes(ByteArray(size))
        setLastModified(modifiedSeconds * 1000)
    }

    @Before
    fun setUp() {
        write("DCIM/Camera/a.jpg", 300, 1_000)
        write("Pictures/c.jpg", 100, 2_000)
        write("Movies/d.mp4", 500, 1_000)
        write("Music/e.mp3", 400, 1_000)
        write("Documents/g.pdf", 60, 1_000)
        // The dot folder checks that hidden files are left out when getHidenFile is false.
        write(".hidden/h.txt", 10, 1_000)
        File(root, "Empty").mkdirs()
        // The metadata is keyed by the file's absolute path, so it has to match the path of e.mp3
        // exactly as it was written.
        ShadowMediaMetadataRetriever.addMetadata(File(root, "Music/e.mp3").path,
            MediaMetadataRetriever.METADATA_KEY_ARTIST, "Artist")
        ShadowMediaMetadataRetriever.addMetadata(File(root, "Music/e.mp3").path,
            MediaMetadataRetriever.METADATA_KEY_DURATION, "61000")
    }

    @Test
    fun filesUtilsListsFilesFoldersAndEmptyFolders() {
        val items = FilesUtils.getAllFile(context, getIcon = false, getFolder = true, getHidenFile = false)
            .associateBy { it.name }
        assertEquals(File(root, "DCIM/Camera/a.jpg").path, items["a.jpg"]!!.path)
        assertEquals(300L, items["a.jpg"]!!.length)
        assertEquals(60L, items["g.pdf"]!!.length)
        // dateModifier is in milliseconds: setUp gave g.pdf 1_000 seconds, which is stored as
        // 1_000_000.
        assertEquals(1_000_000L, items["g.pdf"]!!.dateModifier)
        // With getFolder true, folders are listed as items too, so Camera appears by its name.
        assertTrue(items["Camera"]!!.isFolder)
        assertNull(items["h.txt"])
        // Empty holds nothing and counts as an empty folder; Camera holds a.jpg, so it does not.
        val empty = FilesUtils.getEmptyFolder(context).map { it.fileName }
        assertTrue("Empty" in empty)
        assertFalse("Camera" in empty)
    }

    @Test
    fun photoVideoAndSongLoaders() {
        val photos = MediaListViewModel()
        runBlocking { ImageLoadTask(photos, context).invoke() }
        // Only the two jpg files count as photos. Name and size pairs are compared as a set, so
        // their order does not matter.
        assertEquals(setOf("a.jpg" to 300L, "c.jpg" to 100L), photos.mediaList.map { it.name to it.size }.toSet())
        assertEquals(File(root, "Pictures").path, File(photos.mediaList.single { it.name == "c.jpg" }.path).parent)

        val videos = VideoListViewModel()
        // DeviceVideoLoadJob is only constructed, and the assertions follow at once, so the test
        // expects videos to be filled by construction alone.
        DeviceVideoLoadJob(videos, context)
        assertEquals(listOf("d.mp4"), videos.videos.map { it.name })
        assertEquals(500L, videos.videos.single().size)

        val songs = AudioViewModel()
        runBlocking { SongScanAction(songs).invoke() }
        val song = songs.songs.single()
        assertEquals("e.mp3", song.title)
        assertEquals("Artist", song.artist)
        // The album is expected to be the parent folder's name, Music, since setUp gave no album
        // metadata.
        assertEquals("Music", song.album)
        // 61000 ms, as given in setUp's duration metadata.
        assertEquals(61_000L, song.duration)
        assertEquals(400L, song.size)
    }

    @Test
    fun aPhotoScannedAgainAfterItChangedIsFoundInASetOfTheEarlierScan() {
        val earlier = MediaListViewModel()
        runBlocking { ImageLoadTask(earlier, context).invoke() }
        // Membership in this HashSet relies on the items' equals and hashCode.
        val seen = earlier.mediaList.toHashSet()
        // c.jpg is rewritten with a new size and time. Both items of the second scan must still be
        // found in the earlier set, so an item's equality must not change with its size or
        // modification time.
        write("Pictures/c.jpg", 150, 3_000)
        val again = MediaListViewModel()
        runBlocking { ImageLoadTask(again, context).invoke() }
        assertEquals(2, again.mediaList.count { it in seen })
    }

    @Test
    fun androidXIDeletesThroughMediaStore() {
        val launched = ArrayList<IntentSenderRequest>()
        // Records each request instead of showing a system prompt; an empty record at the end
        // shows that the deletes needed no user confirmation.
        val launcher = object : ActivityResultLauncher<IntentSenderRequest>() {
            override fun launch(input: IntentSenderRequest?, options: ActivityOptionsCompat?) {
                input?.let { launched.add(it) }
            }
            override fun unregister() = Unit
            override fun getContract(): ActivityResultContract<IntentSenderRequest, *> =
                ActivityResultContracts.StartIntentSenderForResult()
        }
        val photo = File(root, "DCIM/Camera/a.jpg")
        // The !! fails the test if no MediaStore row matches the photo's path.
        val uri = AndroidXI.getUriFromDisplayName(context, photo.path)!!
        var deleted: Boolean? = null
        AndroidXI.getInstance().with(context).delete(launcher, uri) { deleted = it }
        // The callback must already have run with true by the time delete returns.
        assertEquals(true, deleted)
        assertFalse(photo.exists())

        val song = File(root, "Music/e.mp3")
        var paths: List<String>? = null
        // isAudio makes the lookup of the song's path use the audio collection.
        AndroidXI.getInstance().with(context).deleteList(launcher, listOf(song.path), isVideo = false, isAudio = true) {
            paths = it
        }
        assertEquals(listOf(song.path), paths)
        assertFalse(song.exists())
        assertTrue(launched.isEmpty())
        // Once deleted, the song's path no longer resolves to a uri in the audio collection.
        assertTrue(AndroidXI.getUriFromDisplayName(context, song.path, isAudio = true) == null)
    }
}
