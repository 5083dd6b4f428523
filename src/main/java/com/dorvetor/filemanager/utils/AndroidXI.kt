/*
 * Wraps MediaStore calls that create, rename, copy and delete media rows using a Context set
 * through with(). create, rename, getPathFromUri, delete and deleteList return null, skip the work
 * or report failure when that context is missing. Deletes try the resolver first and, on
 * SecurityException, launch a system consent request through the caller's launcher instead of
 * calling back.
 */
package com.dorvetor.filemanager.utils

import android.annotation.SuppressLint
import android.app.RecoverableSecurityException
import android.content.ContentValues
import android.content.Context
import android.content.IntentSender
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.ActivityResultLauncher
import unnamed.FileHelpers
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream

typealias SuccessfulHandler = (Boolean) -> Unit
typealias SuccessfulListHandler = (List<String>) -> Unit

class AndroidXI {

    private var context: Context? = null

    /**
     * Stores the context and returns this, so calls chain as getInstance().with(ctx).delete(...).
     */
    fun with(context: Context?): AndroidXI {
        this.context = context
        return this
    }


    /**
     * Inserts a row into the external images collection and returns its Uri. RELATIVE_PATH is set
     * only on Q and later, so directory is ignored below that.
     */
    fun create(
        directory: String,
        filename: String,
        mimetype: String
    ): Uri? {
        val resolver = context?.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
            put(MediaStore.MediaColumns.MIME_TYPE, mimetype)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, directory)
            }
        }

        return resolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }

    /**
     * Only DISPLAY_NAME is updated; when FileHelpers.isAndroid11OrLater() is false nothing is
     * written.
     */
    fun rename(uri: Uri, rename: String) {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, rename)
        }

        if (!FileHelpers.isAndroid11OrLater()) {
            return
        }

        context?.contentResolver?.update(uri, values, null)
    }

    /**
     * Inserts an empty images row, then copies the bytes of the file named in the source's DATA
     * column into that row in 1024-byte chunks. IOException is printed and swallowed, and the new
     * Uri is returned whether or not the copy completed.
     */
    fun duplicate(uri: Uri): Uri? {
        var outputStream: OutputStream?
        var duplicateUri: Uri? = null

        val resolver = context?.contentResolver
        val contentValues: ContentValues = ContentValues()
        if (resolver != null) {
            duplicateUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        }

        val path = getPathFromUri(uri)

        try {
            FileInputStream(path).use { inputStream -> // getting uri output stream by uri.
                outputStream =
                    if (duplicateUri == null) null else resolver?.openOutputStream(
                        duplicateUri
                    )
                val buffer = ByteArray(1024)
                var length: Int
                try {
                    // read returns the byte count or -1 at end of stream, which ends the loop; a
                    // 3000-byte file is copied as 1024, 1024 and 952.
                    while (inputStream?.read(buffer).also { length = it!! }!! > 0) {
                        outputStream?.write(buffer, 0, length)
                    }
                } finally {
                    outputStream?.close()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return duplicateUri
    }

    @SuppressLint("Range")
    fun getPathFromUri(uri: Uri): String? {
        var path: String? = null


        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor: Cursor? = context?.contentResolver?.query(uri, projection, null, null, null)

        if (cursor != null) {
            if (cursor.moveToNext()) {
                val columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                path = cursor.getString(columnIndex)
            }
            cursor.close()
        }
        return path
    }

    /**
     * Reports true when at least one row was removed and false when there is no context. On
     * SecurityException the callback is never invoked. Android 11 and later launch a MediaStore
     * delete request, Q launches the RecoverableSecurityException's action, and anything else
     * launches nothing.
     */
    fun delete(
        launcher: ActivityResultLauncher<IntentSenderRequest>,
        uri: Uri,
        callback: SuccessfulHandler
    ) {
        val resolver = context?.contentResolver
        try {
            // callback returns Unit, never null, so the elvis branch runs only when resolver is
            // null.
            resolver?.let { callback.invoke(it.delete(uri, null, null) > 0) } ?: callback.invoke(false)
        } catch (securityException: SecurityException) {
            val intentSender = if (FileHelpers.isAndroid11OrLater()) {
                resolver?.let {
                    val uriList: MutableList<Uri> = ArrayList()
                    uriList.add(uri)
                    MediaStore.createDeleteRequest(it, uriList).intentSender
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                when (securityException) {
                    is RecoverableSecurityException -> {
                        securityException.userAction.actionIntent.intentSender
                    }
                    else -> {
                        null
                    }
                }
            } else {
                null
            }
            intentSender?.let { launcher.launch(IntentSenderRequest.Builder(it).build(), null) }
        }
    }

    /**
     * Resolves each path in the video, audio or images collection, then deletes the Uris one by
     * one and passes callback the paths whose delete removed a row. pathList grows in step with
     * uriList, so idx maps each Uri back to its path.
     */
    fun deleteList(
        launcher: ActivityResultLauncher<IntentSenderRequest>,
        deletePathList: List<String>,
        isVideo: Boolean,
        isAudio: Boolean = false,
        callback: SuccessfulListHandler
    ) {
        context?.let { ctx ->
            val resolver = ctx.contentResolver
            var uri: Uri
            val uriList: MutableList<Uri> = ArrayList()
            val pathList: MutableList<String> = ArrayList()
            val successList: MutableList<String> = ArrayList()
            try {
                deletePathList.forEach { path ->
                    uri = getUriFromDisplayName(
                        ctx,
                        path,
                        isVideo = isVideo,
                        isAudio = isAudio
                    ) ?: return@forEach
                    uriList.add(uri)
                    pathList.add(path)
                }
                uriList.forEachIndexed { idx, dt ->
                    if (resolver.delete(dt, null, null) > 0) {
                        successList.add(pathList[idx])
                    }
                }
                callback.invoke(successList)
            } catch (securityException: SecurityException) {
                val intentSender: IntentSender? =
                    if (FileHelpers.isAndroid11OrLater()) {
                        // The request covers every Uri resolved so far; callback is not invoked on
                        // this path.
                        MediaStore.createDeleteRequest(resolver, uriList).intentSender
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        when (securityException) {
                            is RecoverableSecurityException -> {
                                securityException.userAction.actionIntent.intentSender
                            }
                            else -> {
                                null
                            }
                        }
                    } else {
                        null
                    }
                intentSender?.let {
                    launcher.launch(IntentSenderRequest.Builder(it).build(), null)
                }
            }
            // Ending with Unit makes let return non-null, so the empty-list callback runs only
            // when context is null.
            Unit
        } ?: callback.invoke(ArrayList())
    }

    companion object {
        /**
         * Matches path against the DATA column, not DISPLAY_NAME, and appends the row's _ID to the
         * collection Uri, e.g. id 42 gives "<collection>/42". isVideo wins over isAudio, images is
         * the default, and the result is null when nothing matches.
         */
        fun getUriFromDisplayName(
            context: Context,
            path: String,
            isVideo: Boolean = false,
            isAudio: Boolean = false
        ): Uri? {
            val projection = arrayOf(MediaStore.MediaColumns._ID)
            val folderUri = when {
                isVideo -> MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                isAudio -> MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                else -> MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
            }
            val selection = MediaStore.MediaColumns.DATA + " = ?"
            val selectionArgs = arrayOf(path)
            var uri: Uri? = null
            val cursor = context.contentResolver.query(
                folderUri, projection, selection, selectionArgs, null
            )

            if (cursor != null) {
                cursor.moveToFirst()

                // The result of moveToFirst is ignored; this count check is what keeps getLong off
                // an empty cursor.
                if (cursor.count > 0) {
                    val id: Long
                    id = cursor.getLong(cursor.getColumnIndex(projection[0]))

                    uri = Uri.parse("$folderUri/$id")
                }
                cursor.close()
            }

            return uri
        }

        fun getInstance() = AndroidXI()
    }
}
