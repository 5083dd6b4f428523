/*
 * Reads file entries from the MediaStore Files table and turns each row into an ApkDocItem for
 * browsing or a CleanInfo for cleanup lists. It also maps document extensions to thumbnail
 * drawables. The query methods share one pattern: build a projection and a selection, walk the
 * cursor, and read each column by name. Each row sits in its own try/catch, so a bad row is logged
 * and skipped, and the cursor is closed afterwards. getDocumentFile and getApkClean take their
 * selection arguments from getMimeTypeArray, which turns a DocumentType's extensions into
 * path-suffix patterns. Empty folders and recursive listings are checked on the real file system
 * through java.io.File.
 */
package com.dorvetor.filemanager.utils

import androidx.core.graphics.drawable.toBitmap
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.model.CleanInfo
import java.io.File

/**
 * Holds no per-call state: each query method opens and closes its own cursor and returns a new
 * list, so the methods can be called in any order.
 */
object FilesUtils {
    /**
     * Extensions are stored lower-case and without the leading dot, the same form File.extension
     * gives for a lower-case file name.
     */
    val AUDIO_TYPE = arrayListOf(
        "mp3",
        "aac",
        "flag",
        "alag",
        "wav",
        "wma",
        "m4a",
        "flac"
    )

    val VIDEO_TYPE = arrayListOf(
        "mp4",
        "mov",
        "wmv",
        "avi",
        "flv",
        "mkv",
        "webm",
        "m4p",
        "3gp"
    )

    val IMAGE_TYPE = arrayListOf(
        "apng",
        "avif",
        "gif",
        "gif",
        "jpeg",
        "jfif",
        "pjpeg",
        "pjp",
        "png",
        "svg",
        "webp",
        "tif",
        "tiff",
        "jpg",
        "jpeg",
        "raw"
    )

    /**
     * DOC_TXT, DOC_PDF, DOC_DOC, DOC_EXCEL and DOC_NONE below split these eleven extensions
     * between them, with no overlap and none left out.
     */
    val DOCUMENT_TYPE = arrayListOf(
        "xls",
        "xlsx",
        "cvs",
        "xml",
        "log",
        "txt",
        "doc",
        "docx",
        "pdf",
        "ptt",
        "pptx"
    )
    val DOC_TXT = arrayListOf("xml", "txt")
    val DOC_PDF = arrayListOf("pdf", "ptt", "pptx")
    val DOC_DOC = arrayListOf("doc", "docx")
    val DOC_EXCEL = arrayListOf("xls", "xlsx", "cvs")
    val DOC_NONE = arrayListOf("log")


    val ZIP_TYPE = arrayListOf(
        "rar",
        "zip",
        "7z",
        "bz2",
        "bzip2",
        "tbz2",
        "tbz",
        "gz",
        "gzip",
        "tgz",
        "tar",
        "xz",
        "txz"
    )

    val APK_TYPE = arrayListOf("apk")

    /**
     * Folder names are lower-case, and ArrayList.contains is case-sensitive, so a directory name
     * must be lowercased before it is checked against these lists.
     */
    val FOLDER_DCIM = arrayListOf("dcim")
    val FOLDER_DOC = arrayListOf("document", "documents")
    val FOLDER_ANDROID = arrayListOf("android")
    val FOLDER_MOVIES = arrayListOf("movies", "movie")
    val FOLDER_DOWNLOAD = arrayListOf("download", "downloads")
    val FOLDER_PICTURE = arrayListOf("picture", "pictures")
    val FOLDER_RINGTONE = arrayListOf("ringtone", "ringtone", "music", "musics")

    /**
     * Lists every MediaStore Files row on the chosen volume. Hidden paths are optional,
     * directories are optional, and APK icons are optional. Rows that fail to read are logged and
     * left out, and a failed query returns an empty list.
     */
    @SuppressLint("Range")
    fun getAllFile(
        context: Context,
        getIcon: Boolean = true,
        getSdCard: Boolean = true,
        getFolder: Boolean = true,
        getHidenFile: Boolean = true
    ): ArrayList<ApkDocItem> {
        // takeIf yields null when getIcon is false, so no archive is ever parsed for an icon. The
        // manager is also null when MainApplication.instance is null.
        val pm = MainApplication.instance?.packageManager.takeIf { getIcon }
        // The volume name sets the scope: "external" covers every external volume, including
        // removable cards, while "external_primary" covers only the primary shared storage.
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (getSdCard) MediaStore.Files.getContentUri("external") else MediaStore.Files.getContentUri(
                "external_primary"
            )
        } else {
            if (getSdCard) MediaStore.Files.getContentUri("external") else MediaStore.Files.getContentUri(
                "external_primary"
            )
        }
        val documentList = arrayListOf<ApkDocItem>()
        // As a LIKE pattern, "%/.%" matches any path that has a segment starting with a dot. For
        // example, "/storage/emulated/0/.thumbs/a.jpg" matches, so NOT LIKE drops it as hidden.
        val selectionArgs = arrayOf("%/.%")
        val selectProjection = arrayOf(
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.SIZE
        )
        try {
            // When getHidenFile is true, no selection is passed and hidden paths stay in the
            // result.
            val cursor =
                if (getHidenFile)
                    context.contentResolver
                        .query(uri, selectProjection, null, null, null)
                else
                    context.contentResolver
                        .query(uri, selectProjection, "_data NOT LIKE ? ", selectionArgs, null)

            // The safe call makes a null cursor end the loop at once, so a query that returns null
            // gives an empty list.
            while (cursor?.moveToNext() == true) {
                try {
                    val path =
                        cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA))
                    val name =
                        cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME))
                    val modified =
                        cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED))
                    val sizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)
                    // A NULL size stays null in the item instead of becoming 0, so callers can
                    // tell an unknown size from an empty file.
                    val size = if (cursor.isNull(sizeIndex)) null else cursor.getLong(sizeIndex)
                    // A null path becomes File(""), whose extension is empty, so the row is still
                    // added with whatever type getTypeAll returns for an empty extension.
                    val file = File(path ?: "")
                    // An icon is built only when icons were requested and the row's own extension
                    // classifies as APK; every other row gets a null bitmap.
                    val bitmap =
                        if (!getIcon || DocumentType.getTypeAll(file.extension) != DocumentType.APK)
                            null
                        else {
                            val info =
                                pm?.getPackageArchiveInfo(path ?: "", 0)
                            // getPackageArchiveInfo does not fill in the source paths. Pointing
                            // both fields at the archive lets loadIcon read the icon from the APK
                            // itself instead of falling back to a default.
                            info?.applicationInfo?.sourceDir = path
                            info?.applicationInfo?.publicSourceDir = path
                            info?.applicationInfo?.loadIcon(pm)?.let {
                                it.toBitmap()
                            }
                        }
                    // With getFolder set, directories are kept and flagged through
                    // file.isDirectory, which checks the live file system, not the MediaStore row.
                    if (getFolder) {
                        val type = DocumentType.getTypeAll(file.extension)
                        val mine = file.extension
                        val directory = file.isDirectory
                        // DATE_MODIFIED is in seconds, so it is multiplied by 1000 to get
                        // milliseconds (5 becomes 5000). A stored 0 falls back to
                        // File.lastModified(), which is already in milliseconds.
                        documentList.add(
                            ApkDocItem(
                                path,
                                type,
                                mine,
                                name,
                                path,
                                if (modified != 0L) modified * 1000 else file.lastModified(),
                                null,
                                size,
                                bitmap,
                                directory
                            )
                        )
                    } else if (!file.isDirectory) {
                        // Without getFolder, rows that are directories on disk are skipped and
                        // every added item has its directory flag set to false.
                        documentList.add(
                            ApkDocItem(
                                path,
                                DocumentType.getTypeAll(file.extension),
                                file.extension,
                                name,
                                path,
                                if (modified != 0L) modified * 1000 else file.lastModified(),
                                null,
                                size,
                                bitmap,
                                false
                            )
                        )
                    }
                } catch (ex: Exception) {
                    // Catching inside the loop means one row that throws is only logged, and the
                    // loop moves on to the next row.
                    Log.e("getDocumentFile", "cursor ex = ${ex.message}")
                }
            }
            // The close has its own try so that a failure while closing still lets the collected
            // list be returned.
            try {
                cursor?.close()
            } catch (ex: Exception) {
                Log.e("getDocumentFile", "cursor ex = ${ex.message}")
            }
        } catch (ex: Exception) {
            // Failures of the query itself end up here, for example a SecurityException when
            // storage permission is missing. The list is then returned empty or partly filled.
            Log.e("getDocumentFile", "cursor ex = ${ex.message}")
        }
        return documentList
    }

    /**
     * Builds selection arguments for a "_data LIKE ?" clause. Each extension becomes a suffix
     * pattern, so "pdf" turns into "%.pdf". These are path patterns, not MIME types.
     */
    private fun getMimeTypeArray(documentType: DocumentType): Array<String> {
        val documentTypeList = arrayListOf<String>()
        when (documentType) {
            // ALL joins the extensions of every DocumentType value, in enum order, into one array.
            DocumentType.ALL -> {// all doc
                DocumentType.values().forEach {
                    it.extensions.forEach {
                        documentTypeList.add("%.${it}")
                    }
                }
            }
            DocumentType.APK -> {
                DocumentType.APK.extensions.forEach {
                    documentTypeList.add("%.${it}")
                }
            }
            DocumentType.AUDIO -> {
                DocumentType.AUDIO.extensions.forEach {
                    documentTypeList.add("%.${it}")
                }
            }
            DocumentType.DOC -> {
                DocumentType.DOC.extensions.forEach {
                    documentTypeList.add("%.${it}")
                }
            }
            DocumentType.IMAGE -> {
                DocumentType.IMAGE.extensions.forEach {
                    documentTypeList.add("%.${it}")
                }
            }
            DocumentType.VIDEO -> {
                DocumentType.VIDEO.extensions.forEach {
                    documentTypeList.add("%.${it}")
                }
            }
            DocumentType.ZIP -> {
                DocumentType.ZIP.extensions.forEach {
                    documentTypeList.add("%.${it}")
                }
            }

            else -> {
                // Any other value falls back to its own extension list, so each named branch above
                // builds the same patterns this branch would.
                documentType.extensions.forEach {
                    documentTypeList.add("%.${it}")
                }
            }
        }
        return documentTypeList.toTypedArray()
    }


    /**
     * Lists MediaStore rows whose path ends in one of the extensions of documentType. An APK icon
     * is loaded only when getIcon is true and the requested type is APK.
     */
    @SuppressLint("Range")
    fun getDocumentFile(
        context: Context,
        documentType: DocumentType,
        getIcon: Boolean = false
    ): ArrayList<ApkDocItem> {
        val pm = MainApplication.instance?.packageManager.takeIf { getIcon }
        val uri =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                MediaStore.Files.getContentUri("external")
            else MediaStore.Files.getContentUri("external")

        val documentTypeList: Array<String> = getMimeTypeArray(documentType)

        // One placeholder is written per pattern, joined with "or". With three patterns the
        // selection is "_data LIKE ?  or _data LIKE ?  or _data LIKE ? ", so the number of
        // placeholders matches the number of arguments.
        val selection = buildString {
            append("_data LIKE ? ")
            for (s in 1..documentTypeList.size - 1) {
                append(" or _data LIKE ? ")
            }
        }
        val selectProjection = arrayOf(
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.MIME_TYPE
        )
        val documentList = arrayListOf<ApkDocItem>()
        try {
            // The pattern array is passed directly as the selection arguments, in the same order
            // as the placeholders built above.
            val cursor =
                context.contentResolver.query(
                    uri,
                    selectProjection,
                    selection,
                    documentTypeList,
                    null
                )
            while (cursor?.moveToNext() == true) {
                try {
                    val path =
                        cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA))
                    val name =
                        cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME))
                    val modified =
                        cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED))
                    val sizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)
                    val size = if (cursor.isNull(sizeIndex)) null else cursor.getLong(sizeIndex)
                    val mime_type = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE))
                    // Here the check uses the requested documentType, not the row's extension. A
                    // query for ALL therefore never loads icons, even for APK rows.
                    val bitmap =
                        if (!getIcon || documentType != DocumentType.APK) null
                        else {
                            val info = pm?.getPackageArchiveInfo(path ?: "", 0)
                            info?.applicationInfo?.sourceDir = path
                            info?.applicationInfo?.publicSourceDir = path
                            info?.applicationInfo?.loadIcon(pm)?.let {
                                it.toBitmap()
                            }
                        }

                    // Each row is typed again from its own extension, so a query for ALL returns
                    // items carrying their individual types.
                    val file = File(path ?: "")
                    // adding to document list
                    val type = DocumentType.getTypeAll(file.extension)
                    val mine = file.extension
                    // Unlike getAllFile, a stored DATE_MODIFIED of 0 is not replaced, so it
                    // becomes 0, and the directory flag is always false.
                    documentList.add(
                        ApkDocItem(
                            path,
                            type,
                            mine,
                            name,
                            path,
                            modified * 1000,
                            null,
                            size,
                            bitmap,
                            false
                        )
                    )
                    Log.e("devtag1706", "$name - $mime_type")
                } catch (ex: Exception) {
                    Log.e("getDocumentFile", "cursor ex = ${ex.message}")
                }
            }
            try {
                cursor?.close()
            } catch (ex: Exception) {
                Log.e("getDocumentFile", "cursor ex = ${ex.message}")
            }
        } catch (ex: Exception) {
            Log.e("getDocumentFile", "cursor ex = ${ex.message}")
        }
        return documentList
    }

    /**
     * Looks up the audio row whose _data equals path exactly and returns its album_id. It returns
     * null when the column is NULL, when no row matches, or when the query fails.
     */
    fun getAlbumArtFromPath(path: String, context: Context): Long? {
        try {
            val cursor =
                context.contentResolver
                    .query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        arrayOf(
                            "_data", "album_id"
                        ),
                        "_data=?",
                        arrayOf(path),
                        null
                    )
            while (cursor?.moveToNext() == true) {
                try {
                    // Only the first row that reads without error is used; also closes the cursor
                    // before the value is returned, because the return skips the close after the
                    // loop.
                    val aid_colindex = cursor.getColumnIndex("album_id")
                    return (if (cursor.isNull(aid_colindex)) null
                    else cursor.getLong(aid_colindex)).also { cursor.close() }
                } catch (ex: Exception) {
                    Log.e("getDocumentFile", "cursor ex = ${ex.message}")
                }
            }
            cursor?.close()
        } catch (ex: Exception) {
            Log.e("getDocumentFile", "cursor ex = ${ex.message}")
        }
        return null
    }

    /**
     * Builds an APK_JUNK entry for every archive MediaStore finds, with its icon and whether its
     * package is already installed. The size defaults to 0.
     */
    @SuppressLint("Range")
    fun getApkClean(context: Context): ArrayList<CleanInfo> {
        val pm = MainApplication.instance?.packageManager
        val uri =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                MediaStore.Files.getContentUri("external")
            else MediaStore.Files.getContentUri("external")

        val documentTypeList: Array<String> = getMimeTypeArray(DocumentType.APK)

        val selection = buildString {
            append("_data LIKE ? ")
            for (s in 1..documentTypeList.size - 1) {
                append(" or _data LIKE ? ")
            }
        }

        val selectProjection = arrayOf(
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.SIZE
        )

        val cleanList = arrayListOf<CleanInfo>()
        try {
            val cursor =
                context.contentResolver.query(
                    uri,
                    selectProjection,
                    selection,
                    documentTypeList,
                    null
                )
            while (cursor?.moveToNext() == true) {
                try {
                    val path =
                        cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA))
                    val name =
                        cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME))
                    val sizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)
                    val size = if (cursor.isNull(sizeIndex)) null else cursor.getLong(sizeIndex)
                    // For a file that cannot be parsed as a package, info is null, so icon is null
                    // and the package name passed on is "".
                    val info = pm?.getPackageArchiveInfo(path ?: "", 0)
                    info?.applicationInfo?.sourceDir = path
                    info?.applicationInfo?.publicSourceDir = path
                    val icon = info?.applicationInfo?.loadIcon(pm)
                    // marked is null when there is no PackageManager. Otherwise it is the result
                    // of UtilsApps.isPackageExisted for the archive's package name, and the last
                    // argument turns it into a plain true or false.
                    val marked = pm?.let {
                        UtilsApps.isPackageExisted(info?.packageName ?: "", it)
                    }
                    // A NULL size column is stored as 0L here, because CleanInfo takes a non-null
                    // size.
                    cleanList.add(
                        CleanInfo(
                            name,
                            path,
                            size ?: 0L,
                            CleanInfo.CleanType.APK_JUNK,
                            icon,
                            marked,
                            marked == true
                        )
                    )
                } catch (ex: Exception) {
                    Log.e("getDocumentFile", "cursor ex = ${ex.message}")
                }
            }
            try {
                cursor?.close()
            } catch (ex: Exception) {
                Log.e("getDocumentFile", "cursor ex = ${ex.message}")
            }
        } catch (ex: Exception) {
            Log.e("getDocumentFile", "cursor ex = ${ex.message}")
        }
        return cleanList
    }

    /**
     * Collects folders that MediaStore lists and that are empty on disk, leaving out hidden paths
     * and anything under an Android directory.
     */
    @SuppressLint("Range")
    fun getEmptyFolder(context: Context): ArrayList<CleanInfo> {
        val uri =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                MediaStore.Files.getContentUri("external")
            else MediaStore.Files.getContentUri("external")

        val cleanList = arrayListOf<CleanInfo>()

        val selectProjection = arrayOf(
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME
        )
        // The first pattern drops any path with a dot-prefixed segment. The second drops paths
        // containing "/Android/", for example "/storage/emulated/0/Android/data/x".
        val selectionArgs = arrayOf("%/.%", "%/Android/%")
        try {
            // Directory rows in MediaStore have no MIME type, so "mime_type IS NULL" narrows the
            // rows to candidate folders before the disk check.
            val cursor =
                context.contentResolver.query(
                    uri,
                    selectProjection,
                    "_data NOT LIKE ?  and _data NOT LIKE ?  and mime_type IS NULL",
                    selectionArgs,
                    null
                )
            while (cursor?.moveToNext() == true) {
                try {
                    val path =
                        cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA))
                    val name =
                        cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME))
                    val file = File(path ?: "")
                    // listFiles returns null for plain files, missing paths and unreadable
                    // folders, so "== true" keeps only real directories that list zero entries.
                    if (file.listFiles()?.isEmpty() == true) {
                        // file.length() on a directory returns a value that depends on the file
                        // system, not the size of any contents.
                        cleanList.add(
                            CleanInfo(
                                name,
                                path,
                                file.length(),
                                CleanInfo.CleanType.EMPTY_FOLDER,
                                null,
                                null,
                                true
                            )
                        )
                        Log.e("devtag2812", "Size: $path")
                    }
                } catch (ex: Exception) {
                    Log.e("getDocumentFile", "cursor ex = ${ex.message}")
                }
            }

            try {
                cursor?.close()
            } catch (ex: Exception) {
                Log.e("getDocumentFile", "cursor ex = ${ex.message}")
            }
        } catch (ex: Exception) {
            Log.e("getDocumentFile", "cursor ex = ${ex.message}")
        }
        return cleanList
    }

    /**
     * Recursively collects the absolute paths of all non-directory files under folder,
     * depth-first. A missing, non-directory or unreadable folder gives an empty list.
     */
    fun getFileInFolder(folder: File): ArrayList<String> {
        val fileList = arrayListOf<String>()
        if (folder.exists() && folder.isDirectory && folder.canRead()) {
            val listFiles = folder.listFiles()
            if (listFiles != null) {
                listFiles.forEach {
                    if (it.isDirectory) {
                        // Each subfolder is checked again by the recursive call, so unreadable
                        // subfolders add nothing and do not stop the walk.
                        fileList.addAll(getFileInFolder(it))
                    } else {
                        fileList.add(it.absolutePath)
                    }
                }
            }
        }
        return fileList
    }

    /**
     * Lowercases the extension and tests the DocType lists in a fixed order: TXT, PDF, DOC, EXCEL,
     * then NONE. The first match wins, and anything unmatched becomes ALL, so "PDF" is looked up
     * as "pdf".
     */
    fun getTypeDoc(extension: String): DocType {
        return when {
            DocType.DOC_TXT.extensions.contains(extension.lowercase()) -> DocType.DOC_TXT
            DocType.DOC_PDF.extensions.contains(extension.lowercase()) -> DocType.DOC_PDF
            DocType.DOC_DOC.extensions.contains(extension.lowercase()) -> DocType.DOC_DOC
            DocType.DOC_EXCEL.extensions.contains(extension.lowercase()) -> DocType.DOC_EXCEL
            DocType.DOC_NONE.extensions.contains(extension.lowercase()) -> DocType.DOC_NONE
            else -> DocType.ALL
        }
    }

    /**
     * Despite the parameter name, the value goes through getTypeDoc, so it must be a file
     * extension. ALL and DOC_NONE share the generic thumbnail.
     */
    fun getThumbDoc(mineType: String): Int {
        val type = getTypeDoc(mineType)
        return when (type) {
            DocType.ALL, DocType.DOC_NONE -> R.drawable.ic_thumb_none
            DocType.DOC_DOC -> R.drawable.ic_thumb_doc
            DocType.DOC_TXT -> R.drawable.ic_thumb_txt
            DocType.DOC_EXCEL -> R.drawable.ic_thumb_excel
            DocType.DOC_PDF -> R.drawable.ic_thumb_pdf
        }
    }

    /**
     * Base content URI for album artwork in the media store. It is a var, so any caller can
     * reassign it for every later user.
     */
    var sArtworkUri: Uri = Uri.parse("content://media/external/audio/albumart")

}
