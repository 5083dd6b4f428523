package com.dorvetor.filemanager.utils

import android.app.Application
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Size
import android.webkit.MimeTypeMap
import com.dorvetor.filemanager.host.MediaStoreProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaMetadataRetriever

/**
 * The MediaStore stand-in answers the app's own queries (projections, selections and sort orders
 * copied from FilesUtils, AndroidXI and the media loaders) from the files under external storage.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaStoreProviderTest {

    private val resolver: ContentResolver get() = RuntimeEnvironment.getApplication().contentResolver
    private val root: File get() = Environment.getExternalStorageDirectory()
    private val pdf = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf")!!

    private fun write(path: String, size: Int, modifiedSeconds: Long) = File(root, path).apply {
        parentFile!!.mkdirs()
        writeBytes(ByteArray(size) { it.toByte() })
        setLastModified(modifiedSeconds * 1000)
    }

    private fun strings(uri: Uri, column: String, selection: String?, args: Array<String>?, sort: String?) =
        resolver.query(uri, arrayOf(column), selection, args, sort)!!.use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }

    @Before
    fun setUp() {
        write("DCIM/Camera/a.jpg", 300, 1_000)
        write("DCIM/Camera/b.png", 200, 3_000)
        write("Pictures/c.jpg", 100, 2_000)
        write("Movies/d.mp4", 500, 1_000)
        write("Music/e.mp3", 400, 1_000)
        write("Ringtones/f.mp3", 50, 1_000)
        write("Documents/g.pdf", 60, 1_000)
        write(".hidden/h.txt", 10, 1_000)
        File(root, "Empty").mkdirs()
        ShadowMediaMetadataRetriever.addMetadata(File(root, "Music/e.mp3").path,
            MediaMetadataRetriever.METADATA_KEY_ARTIST, "Artist")
        ShadowMediaMetadataRetriever.addMetadata(File(root, "Music/e.mp3").path,
            MediaMetadataRetriever.METADATA_KEY_DURATION, "61000")
        MediaStoreProvider.register()
    }

    @Test
    fun filesQueriesOfFilesUtils() {
        // getAllFile without hidden files
        val files = resolver.query(MediaStore.Files.getContentUri("external"),
            arrayOf(MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.SIZE),
            "_data NOT LIKE ? ", arrayOf("%/.%"), null)!!.use { c ->
            generateSequence { if (c.moveToNext()) c.getString(1) to c.getLong(3) else null }.toMap()
        }
        assertEquals(300L, files["a.jpg"])
        assertEquals(60L, files["g.pdf"])
        assertTrue(files.containsKey("DCIM") && files.containsKey("Empty"))
        assertFalse(files.containsKey("h.txt") || files.containsKey(".hidden"))
        // getDocumentFile, one "_data LIKE ?" a pattern
        assertEquals(listOf("g.pdf"), strings(MediaStore.Files.getContentUri("external"),
            MediaStore.Files.FileColumns.DISPLAY_NAME, "_data LIKE ?  or _data LIKE ? ", arrayOf("%.pdf", "%.doc"), null))
        // getEmptyFolder: folders only
        assertEquals(setOf("DCIM", "Camera", "Pictures", "Movies", "Music", "Ringtones", "Documents", "Empty"),
            strings(MediaStore.Files.getContentUri("external"), MediaStore.Files.FileColumns.DISPLAY_NAME,
                "_data NOT LIKE ?  and _data NOT LIKE ?  and mime_type IS NULL", arrayOf("%/.%", "%/Android/%"), null).toSet())
    }

    @Test
    fun photoAlbumsAndPages() {
        // MediaFolderLoader, then ImageLoadTask on the first album
        val albums = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID),
            MediaStore.Images.Media.MIME_TYPE + "!=?", arrayOf(pdf), MediaStore.MediaColumns.DATE_MODIFIED + " DESC")!!.use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) to c.getString(2) else null }.toList()
        }
        assertEquals(listOf("Camera", "Pictures", "Camera"), albums.map { it.first })
        assertEquals(listOf(File(root, "DCIM/Camera/b.png").path, File(root, "DCIM/Camera/a.jpg").path),
            strings(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns.DATA,
                "${MediaStore.Images.ImageColumns.BUCKET_ID}=? AND ${MediaStore.Images.ImageColumns.MIME_TYPE}!=?",
                arrayOf(albums[0].second, pdf), "${MediaStore.Images.ImageColumns.DATE_MODIFIED} DESC"))
        // LoadPhotosFromBuckets on R and later: a page of one, from offset 1, of two buckets
        val page = Bundle().apply {
            putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, arrayOf(MediaStore.Images.ImageColumns.DATE_MODIFIED))
            putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING)
            putString(ContentResolver.QUERY_ARG_SQL_SELECTION, MediaStore.Images.Media.BUCKET_ID + " = ? OR " +
                MediaStore.Images.Media.BUCKET_ID + " = ? AND ${MediaStore.Images.Media.MIME_TYPE} != ?")
            putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, arrayOf(albums[0].second, albums[1].second, pdf))
            putInt(ContentResolver.QUERY_ARG_LIMIT, 1)
            putInt(ContentResolver.QUERY_ARG_OFFSET, 1)
        }
        resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.ImageColumns.DATE_MODIFIED, MediaStore.Images.ImageColumns.DATA), page, null)!!.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals(File(root, "Pictures/c.jpg").path, it.getString(1))
        }
    }

    @Test
    fun videosAndSongs() {
        // DeviceVideoLoadJob
        resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf("_data", "date_modified", "_size", "duration"),
            "mime_type!=?", arrayOf(pdf), "date_modified DESC")!!.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals(500L, it.getLong(2))
        }
        // SongScanAction: music only, so no ringtone
        resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATE_ADDED,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID),
            "${MediaStore.Audio.Media.IS_MUSIC} != 0", null, MediaStore.Audio.AudioColumns.DATE_ADDED + " DESC", null)!!.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals(listOf("e", "Music", "Artist", "61000"), (1..4).map { i -> it.getString(i) })
        }
        // MediaFolderScanner, then AudioViewModel.queryBucketIds and LoadSongsCoroutine ("_id in (...)", all columns)
        val buckets = resolver.query(MediaStore.Files.getContentUri("external"),
            arrayOf(MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.BUCKET_ID),
            MediaStore.Files.FileColumns.MEDIA_TYPE + " = " + MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO, null, null)!!
            .use { c -> generateSequence { if (c.moveToNext()) c.getInt(1) else null }.toList() }
        assertEquals(2, buckets.size)
        val ids = strings(MediaStore.Files.getContentUri("external"), MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.BUCKET_ID + " = " + buckets[0], null, null)
        resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
            MediaStore.Audio.Media._ID + " in (" + ids.joinToString(",") + ") ", null, "date_added DESC")!!.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertTrue(it.getString(it.getColumnIndex(MediaStore.Audio.Media.DATA)).endsWith(".mp3"))
        }
        // FilesUtils.getAlbumArtFromPath
        assertNotNull(strings(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "album_id", "_data=?",
            arrayOf(File(root, "Music/e.mp3").path), null).single())
    }

    @Test
    fun deleteRenameAndOpenThroughUris() {
        val image = File(root, "DCIM/Camera/a.jpg")
        // AndroidXI.getUriFromDisplayName
        val id = strings(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA + " = ?", arrayOf(image.path), null).single()
        val uri = Uri.parse("${MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)}/$id")
        assertEquals("image/jpeg", resolver.getType(uri))
        // AndroidXI.rename keeps the row and renames the file
        assertEquals(1, resolver.update(uri, ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, "z.jpg") }, null))
        assertFalse(image.exists())
        assertTrue(File(root, "DCIM/Camera/z.jpg").exists())
        assertEquals(listOf("z.jpg"), strings(uri, MediaStore.MediaColumns.DISPLAY_NAME, null, null, null))
        // AndroidXI.delete
        assertEquals(1, resolver.delete(uri, null, null))
        assertFalse(File(root, "DCIM/Camera/z.jpg").exists())
        assertEquals(0, resolver.delete(uri, null, null))
        // AndroidXI.create
        val created = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "new")
            put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/Made")
        })!!
        assertEquals(listOf(File(root, "Pictures/Made/new.png").path), strings(created, "_data", null, null, null))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun openThroughUri() {
        // Closing a ParcelFileDescriptor under Robolectric needs the JVM flag --add-opens java.base/java.io=ALL-UNNAMED
        assumeTrue(Any::class.java.module.isOpen("java.io", javaClass.module))
        val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, strings(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id", "_display_name = ?", arrayOf("c.jpg"), null).single().toLong())
        assertEquals(100, resolver.openInputStream(uri)!!.use { it.readBytes() }.size)
        // UriDataFetcher's thumbnail of a photo
        File(root, "Pictures/c.jpg").outputStream().use {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        assertTrue(resolver.loadThumbnail(uri, Size(32, 32), null).width <= 64)
    }
}
