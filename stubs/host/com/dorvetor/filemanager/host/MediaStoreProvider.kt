// Stand-in for Android's MediaStore provider, which Robolectric (the host here) lacks; built for the start and the tests only.
package com.dorvetor.filemanager.host

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQueryBuilder
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import org.robolectric.Robolectric
import java.io.File
import java.io.FileNotFoundException
import java.util.Locale

/**
 * Stands in for Android's MediaStore provider (authority "media"), which Robolectric lacks: its rows are
 * the files and folders lying under external storage at query time; delete removes the file, a new
 * DISPLAY_NAME renames it.
 */
class MediaStoreProvider : ContentProvider() {

    /** _id and date_added of every path seen, kept for as long as the provider lives. */
    private val seen = HashMap<String, LongArray>()
    private var lastId = 0L
    private val db: SQLiteDatabase by lazy {
        SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT, " +
                "mime_type TEXT, media_type INTEGER, _size INTEGER, date_added INTEGER, date_modified INTEGER, " +
                "bucket_id INTEGER, bucket_display_name TEXT, parent INTEGER, duration INTEGER, artist TEXT, " +
                "album TEXT, album_id INTEGER, is_music INTEGER)")
        }
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?,
                       sortOrder: String?): Cursor = select(uri, projection, selection, selectionArgs, sortOrder, null)

    override fun query(uri: Uri, projection: Array<String>?, queryArgs: Bundle?, signal: CancellationSignal?): Cursor {
        val args = queryArgs ?: Bundle.EMPTY
        val sort = args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER)
            ?: args.getStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS)?.joinToString()?.plus(
                if (args.getInt(ContentResolver.QUERY_ARG_SORT_DIRECTION) ==
                    ContentResolver.QUERY_SORT_DIRECTION_DESCENDING) " DESC" else "")
        val limit = if (args.containsKey(ContentResolver.QUERY_ARG_LIMIT))
            "${args.getInt(ContentResolver.QUERY_ARG_LIMIT)} OFFSET ${args.getInt(ContentResolver.QUERY_ARG_OFFSET)}"
        else args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT)
        return select(uri, projection, args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
            args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), sort, limit)
    }

    override fun getType(uri: Uri): String? =
        if (idOf(uri) == null) null else rows(uri, arrayOf("mime_type"), null, null).firstOrNull()?.get(0) as String?

    /** Opens a row's file; album art is never extracted, so it is not found, as for an album without art. */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val path = (if (idOf(uri) == null || uri.pathSegments.getOrNull(2) == "albumart") null
            else rows(uri, arrayOf("_data"), null, null).firstOrNull()?.get(0))
            ?: throw FileNotFoundException("No media file for $uri")
        return ParcelFileDescriptor.open(File(path as String), ParcelFileDescriptor.parseMode(mode))
    }

    /** Creates the empty file: RELATIVE_PATH (else the collection's standard folder) / DISPLAY_NAME. */
    @Synchronized
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val folder = values?.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) ?: when (uri.pathSegments.getOrNull(1)) {
            "images" -> Environment.DIRECTORY_PICTURES
            "video" -> Environment.DIRECTORY_MOVIES
            "audio" -> Environment.DIRECTORY_MUSIC
            else -> Environment.DIRECTORY_DOWNLOADS
        }
        val name = values?.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) ?: System.currentTimeMillis().toString()
        val extension = MimeTypeMap.getSingleton()
            .getExtensionFromMimeType(values?.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        val file = File(Environment.getExternalStorageDirectory(),
            "$folder/$name" + if (extension == null || name.endsWith(".$extension")) "" else ".$extension")
        // A name that is already taken gives null here, where the real MediaStore picks a free
        // name by adding a number such as " (1)" before the extension.
        if (!(file.parentFile!!.isDirectory || file.parentFile!!.mkdirs()) || !file.createNewFile()) return null
        val id = rows(uri, arrayOf("_id"), "_data = ?", arrayOf(file.path)).firstOrNull()?.get(0) ?: return null
        context?.contentResolver?.notifyChange(uri, null)
        return ContentUris.withAppendedId(uri, id as Long)
    }

    /** Deletes the matching files (folders with what they hold) from the disk. */
    @Synchronized
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val deleted = rows(uri, arrayOf("_data"), selection, selectionArgs)
            .map { it[0] as String }.filter { File(it).deleteRecursively() }
        deleted.forEach { seen.remove(it) }
        if (deleted.isNotEmpty()) context?.contentResolver?.notifyChange(uri, null)
        return deleted.size
    }

    /** Renames each matching file to the given DISPLAY_NAME, in its own folder; its _id stays. */
    @Synchronized
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        // Only DISPLAY_NAME is used; every other value is ignored, so RELATIVE_PATH moves nothing,
        // unlike the real MediaStore, which moves the file to the new folder.
        val name = values?.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) ?: return 0
        val renamed = rows(uri, arrayOf("_data"), selection, selectionArgs).map { File(it[0] as String) }
            .filter { File(it.parentFile, name).let { to -> !to.exists() && it.renameTo(to) } }
        renamed.forEach { seen.remove(it.path)?.let { row -> seen[File(it.parentFile, name).path] = row } }
        if (renamed.isNotEmpty()) context?.contentResolver?.notifyChange(uri, null)
        return renamed.size
    }

    @Synchronized
    private fun select(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?,
                       sortOrder: String?, limit: String?): Cursor {
        val columns = projection ?: db.rawQuery("SELECT * FROM files LIMIT 0", null).use { it.columnNames }
        val cursor = MatrixCursor(columns)
        rows(uri, columns, selection, selectionArgs, sortOrder, limit).forEach { cursor.addRow(it) }
        context?.let { cursor.setNotificationUri(it.contentResolver, uri) }
        return cursor
    }

    /** Fills the table from the disk, then runs the query on the collection [uri] names. */
    @Synchronized
    private fun rows(uri: Uri, columns: Array<String>, selection: String?, selectionArgs: Array<String>?,
                     sortOrder: String? = null, limit: String? = null): List<Array<Any?>> {
        val segments = uri.pathSegments
        // Only the file, images, audio and video collections are known; others the real MediaStore
        // serves, such as downloads, throw here.
        val mediaType = when (segments.getOrNull(1)) {
            "file" -> null
            "images" -> MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
            "audio" -> MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
            "video" -> MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }
        // Only the media tables under images, audio and video are known, so URIs such as audio
        // albums or artists, which the real MediaStore answers, throw here.
        if (mediaType != null && segments.getOrNull(2) != "media") throw IllegalArgumentException("Unknown URI: $uri")
        scan()
        val builder = SQLiteQueryBuilder().apply { tables = "files" }
        mediaType?.let { builder.appendWhere("media_type = $it") }
        idOf(uri)?.let { builder.appendWhere((if (mediaType != null) " AND " else "") + "_id = $it") }
        return builder.query(db, columns, selection, selectionArgs, null, null, sortOrder, limit).use { c ->
            generateSequence { if (c.moveToNext()) c else null }.map {
                Array<Any?>(c.columnCount) { i ->
                    when (c.getType(i)) {
                        Cursor.FIELD_TYPE_NULL -> null
                        Cursor.FIELD_TYPE_INTEGER -> c.getLong(i)
                        Cursor.FIELD_TYPE_FLOAT -> c.getDouble(i)
                        else -> c.getString(i)
                    }
                }
            }.toList()
        }
    }

    private fun idOf(uri: Uri): Long? =
        uri.pathSegments.getOrNull(if (uri.pathSegments.getOrNull(1) == "file") 2 else 3)?.toLongOrNull()

    /** One row per file or folder under external storage (the storage folder itself is no row). */
    private fun scan() {
        val root = Environment.getExternalStorageDirectory()
        db.beginTransaction()
        try {
            db.delete("files", null, null)
            // Every file is listed, including hidden ones and those in folders holding a .nomedia
            // file, which the real media scanner keeps out of the media collections.
            root.walkTopDown().filter { it != root }.forEach { file ->
                val row = seen.getOrPut(file.path) { longArrayOf(++lastId, file.lastModified() / 1000) }
                val parent = file.parentFile!!
                val mime = if (file.isDirectory) null else MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(file.extension.lowercase(Locale.ROOT)) ?: "application/octet-stream"
                val mediaType = when (mime?.substringBefore('/')) {
                    "image" -> MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                    "audio" -> MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
                    "video" -> MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                    else -> MediaStore.Files.FileColumns.MEDIA_TYPE_NONE
                }
                val values = ContentValues().apply {
                    put("_id", row[0])
                    put("_data", file.path)
                    put("_display_name", file.name)
                    put("mime_type", mime)
                    put("media_type", mediaType)
                    put("_size", file.length())
                    put("date_added", row[1])
                    put("date_modified", file.lastModified() / 1000)
                    put("bucket_id", parent.path.lowercase(Locale.ROOT).hashCode())
                    put("bucket_display_name", parent.name)
                    put("parent", seen[parent.path]?.get(0) ?: 0L)
                    put("title", file.nameWithoutExtension)
                }
                if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO ||
                    mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) putMetadata(file, values)
                db.insert("files", null, values)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** Title, artist, album and duration as the media file tells them, with the scanner's defaults. */
    private fun putMetadata(file: File, values: ContentValues) {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(file.path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)?.let { values.put("title", it) }
            values.put("artist", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST))
            values.put("album", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM))
            values.put("duration", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull())
        } catch (e: RuntimeException) {
            // not a readable media file: the defaults below stand
        } finally {
            retriever.release()
        }
        if (values.getAsString("artist") == null) values.put("artist", MediaStore.UNKNOWN_STRING)
        if (values.getAsString("album") == null) values.put("album", file.parentFile!!.name)
        values.put("album_id", "${file.parent}/${values.getAsString("album")}".hashCode().toLong() and 0xffffffffL)
        values.put("is_music", if (values.getAsInteger("media_type") == MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO &&
            file.parent!!.split('/').none { it.lowercase(Locale.ROOT) in NOT_MUSIC }) 1 else 0)
    }

    companion object {
        /** Folders whose sounds the media scanner doesn't count as music. */
        private val NOT_MUSIC = setOf("ringtones", "notifications", "alarms", "podcasts", "audiobooks", "recordings")

        /** Creates the provider and registers it with Robolectric's content resolver for authority "media". */
        @JvmStatic
        fun register(): MediaStoreProvider =
            Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
    }
}
