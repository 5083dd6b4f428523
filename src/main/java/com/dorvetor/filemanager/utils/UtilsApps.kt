/*
 * Collects stateless helpers for an Android file manager: backing up and sharing app packages,
 * opening, sharing and attaching files through view/send intents, finding storage volume roots and
 * sizes, formatting byte counts and durations, and small view, keyboard and status-bar tweaks. On
 * Android N and later, files are turned into content URIs through FileProvider with the fixed
 * authority used throughout. Below N they become plain file URIs. Preference and media-scan
 * helpers reach the app through MainApplication.instance, so they do nothing or return null before
 * that instance exists. getSdCardPaths depends on getVolumePath and getRootOfInnerSdCardFolder.
 * openFile falls back on decodeFromBase64 for names produced by encodeToBase64.
 */
package com.dorvetor.filemanager.utils

import kotlinx.coroutines.Dispatchers
import androidx.core.os.EnvironmentCompat
import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import android.provider.MediaStore
import android.provider.Settings
import android.util.Base64
import android.util.Log
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.ImageView

import androidx.core.content.FileProvider

import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.AppInfo
import com.dorvetor.filemanager.model.FileType

import java.io.File
import java.nio.charset.Charset
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import kotlin.math.roundToInt

import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import unnamed.PathUtils
import unnamed.DefaultPreferences
import androidx.activity.result.ActivityResultLauncher
import kotlinx.coroutines.launch

/**
 * Holds no mutable state, only one constant, so every member can be called from any place that has
 * the needed Context or View.
 */
object UtilsApps {
    /** Result extra of a preview screen: true when it deleted the shown file. */
    const val KEY_BOOLEAN_DELETE_PHOTO_DONE = "key_boolean_delete_photo_done"

    /**
     * Runs synchronously on the caller's thread, copying each app's installed package to
     * Constant.backupApps/<appName>.apk. The callback is invoked once per item, in list order,
     * with the target path. Only the last call carries isDone = true; for three apps the calls are
     * (false, 0), (false, 1), (true, 2). An empty list or a null context means the callback is
     * never called.
     */
    fun backupApps(listBackup: ArrayList<AppInfo>, context: Context?, callBack: (isDone: Boolean, indexTemp: Int, appBackupPath: String?) -> Unit) {
        PathUtils.createFolder(Constant.backupApps)
        if (listBackup.size > 0) {
            context?.run {
                listBackup.forEachIndexed { index, destApp ->
                    if (PathUtils.copyFile(destApp.appApk.orEmpty(), Constant.backupApps + "/" + destApp.appName + ".apk"))
                        MediaScannerConnection.scanFile(
                            MainApplication.instance?.applicationContext,
                            arrayOf(Constant.backupApps + "/" + destApp.appName + ".apk"),
                            null,
                            null
                        )
                    // Completion is signalled by position, so the final callback is what tells the
                    // caller the whole batch has been processed.
                    if (index == listBackup.size - 1) {
                        callBack.invoke(true, index, Constant.backupApps + "/" + destApp.appName + ".apk")
                    } else {
                        callBack.invoke(false, index, Constant.backupApps + "/" + destApp.appName + ".apk")
                    }
                }
            }
        }
    }

    /**
     * Tries the market: scheme first; when no installed app handles it, startActivity throws and
     * the web page for the same package is opened instead. The package name comes from
     * MainApplication.appContext, not from the passed context.
     */
    fun onRateApp(context: Context) {
        val uri =
            Uri.parse("market://details?id=" + MainApplication.appContext.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the store page out of the back stack. NEW_DOCUMENT with MULTIPLE_TASK
        // opens it as a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        try {
            context.startActivity(goToMarket)
        } catch (e: Exception) {
            try {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + MainApplication.appContext.packageName)
                    )
                )
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
    }

    /**
     * Shares the installed package files named by appApk, not the backup copies. Entries whose
     * path is null or empty are skipped, and nothing is started when no URI remains. Any
     * exception, including FileProvider refusing a path outside its configured roots, aborts the
     * whole share and is only logged.
     */
    fun shareApk(listBackup: ArrayList<AppInfo>, context: Context?) {
        context?.run {
            try {
                if (listBackup.size != 0) {

                    val sendIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
                    // Assigning flags replaces any earlier ones; the read grant lets the receiving
                    // app open the content URIs.
                    sendIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share application!")
                    sendIntent.type = "application/*"
                    val apkUris = ArrayList<Uri>()
                    listBackup.forEach {
                        it.appApk?.let {
                            if (it.isNotEmpty()) {
                                val destFile = File(it)
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    val destFileUri = FileProvider.getUriForFile(
                                        this,
                                        "com.dorvetor.filemanager.fileprovider",
                                        destFile
                                    )
                                    apkUris.add(destFileUri)
                                } else {
                                    apkUris.add(Uri.fromFile(destFile))
                                }

                            }
                        }
                    }
                    if (apkUris.size > 0) {
                        sendIntent.putExtra(Intent.EXTRA_STREAM, apkUris)
                        startActivity(sendIntent)
                    }
                }
            } catch (e: Exception) {
                e.message?.let {
                    Log.e("ListAppFragment", it)
                }
            }
        }

    }

    /**
     * Shares a plain-text message ending with the app's store web link through a chooser; failures
     * are only logged, with an empty message when the exception has none.
     */
    fun shareApp(context: Context) {
        try {
            val sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_title))
            sendIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_4) + "\nhttps://play.google.com/store/apps/details?id=" + MainApplication.appContext.packageName + "\n")
            context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share_title)))
        } catch (ex: Exception) {
            Log.e("Share app", ex.message ?: "")
        }
    }


    // '/' is swapped for '*' so that the result can be used as a file name
    fun encodeToBase64(text: String): String {
        // Base64.DEFAULT breaks lines every 76 characters and ends with a newline, so all newlines
        // are removed to keep a single-line name. For example "hi" becomes "aGk=". '+' and '=' are
        // left as they are. On any exception the input is returned unchanged.
        return try {
            Base64.encodeToString(
                text.toByteArray(Charset.forName("UTF-8")),
                Base64.DEFAULT
            ).replace("/", "*").replace("\n", "")
        } catch (ex: Exception) {
            ex.printStackTrace()
            text
        }
    }

    /**
     * Reverses encodeToBase64 by turning '*' back into '/' before decoding, so "aGk=" gives "hi"
     * and "YS5wZGY=" gives "a.pdf". Input that is not valid Base64 is returned unchanged, so a
     * caller cannot tell a decoded result from an untouched one.
     */
    fun decodeFromBase64(text: String): String {
        try {
            return String(
                Base64.decode(
                    text.replace("*", "/"),
                    Base64.DEFAULT
                ),
                Charset.forName("UTF-8")
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return text
    }

    fun getMimeType(url: String?): String? {
        var type: String? = null
        // The extension is read from the URL string, so a content URI only yields a type when its
        // last segment still ends in an extension.
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        }
        return type
    }

    /**
     * From Android R the check is the all-files-access grant; the context is not used there.
     * Before R, read and write external storage must both be granted for true.
     */
    fun checkPermission(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()

        } else {
            val result =
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            val result1 =
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED
        }


    }


    /**
     * color is a resource id. From M, Context.getColor resolves it against the context's theme;
     * older releases use the deprecated Resources.getColor.
     */
    fun getColor(c: Context, color: Int): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            c.getColor(color)
        } else {
            c.resources.getColor(color)
        }
    }


    /**
     * The primary volume is requested too, so true means at least two storage paths were found,
     * typically internal storage plus a removable card. A null context gives false.
     */
    fun checkSdCard(context: Context?): Boolean {
        context?.let {
            val inChecking = getSdCardPaths(it, true)?.size ?: 0
            return inChecking > 1
        }
        return false
    }

    /**
     * Treats the second entry of getSdCardPaths as the card, relying on the primary volume being
     * listed first. It returns that volume's capacity in GiB, rounded; for example 31,914,983,424
     * bytes is about 29.72 GiB and becomes 30. When fewer than two paths exist, the result is 0.
     */
    fun getSDSpace(context: Context): Int {
        Log.e("devuser2106", "size: " + getSdCardPaths(context, true))
        val path=getSdCardPaths(context, true)
        if ((path?.size ?: 0) > 1) {
            val sdCardPaths = getSdCardPaths(context, true)
            val file =
                File(sdCardPaths?.get(1) ?: "")
            return (file.totalSpace.toDouble() / (1024 * 1024 * 1024)).roundToInt()
        }
        return 0
    }

    /**
     * Lists mount roots of external storage, with the primary volume only when
     * includePrimaryExternalStorage is true. It returns null rather than an empty list when
     * nothing is found. From N it reads StorageManager volumes. Before N, or when no volumes are
     * reported, it falls back to the app's external cache directories.
     */
    fun getSdCardPaths(context: Context?, includePrimaryExternalStorage: Boolean): List<String>? {
        if (context == null)
            return null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val storageManager =
                context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
            val storageVolumes = storageManager.storageVolumes
            if (storageVolumes.isNotEmpty()) {
                val primaryVolume = storageManager.primaryStorageVolume
                val list = ArrayList<String>(storageVolumes.size)
                for (storageVolume in storageVolumes) {
                    // Volumes whose path cannot be resolved, for example unmounted ones on R and
                    // later, are left out.
                    getVolumePath(storageVolume)?.let {
                        // A volume counts as primary when its uuid equals the primary's, including
                        // when both are null, or when it reports itself primary.
                        if (storageVolume.uuid == primaryVolume.uuid || storageVolume.isPrimary) {
                            if (includePrimaryExternalStorage)
                                list.add(it)
                            // Leaves the let block so a primary volume is never also added by the
                            // unconditional add below.
                            return@let
                        }
                        list.add(it)
                    }
                }
                // Once volumes were reported, an empty result returns null here and does not fall
                // through to the cache-directory method.
                return if (list.isNotEmpty()) list else null
            }
        }

        // Index 0 is the primary external storage and later indexes are secondary ones; entries
        // can be null when their storage is unavailable.
        val externalCacheDirs = ContextCompat.getExternalCacheDirs(context)
        if (externalCacheDirs.isEmpty())
            return null
        // With only one storage present, it must be mounted. When the primary is excluded, it must
        // also be non-emulated, which is how a lone removable primary still gets listed.
        if (externalCacheDirs.size == 1) {
            if (externalCacheDirs[0] == null) return null
            val storageState = EnvironmentCompat.getStorageState(externalCacheDirs[0])
            if (Environment.MEDIA_MOUNTED != storageState) return null
            if (!includePrimaryExternalStorage && Environment.isExternalStorageEmulated()) return null
        }

        val paths = ArrayList<String>()
        // Index 0 is added when the primary is wanted or when it is the only storage, which by
        // this point passed the checks above.
        if (externalCacheDirs[0] != null && (includePrimaryExternalStorage || externalCacheDirs.size == 1))
            paths.add(getRootOfInnerSdCardFolder(context, externalCacheDirs[0]!!))

        // Each mounted secondary cache directory is mapped to its mount root; null or unmounted
        // entries are skipped.
        for (i in 1 until externalCacheDirs.size) {
            val file = externalCacheDirs[i] ?: continue
            val storageState = EnvironmentCompat.getStorageState(file)
            if (Environment.MEDIA_MOUNTED == storageState)
                paths.add(getRootOfInnerSdCardFolder(context, externalCacheDirs[i]!!))
        }

        return if (paths.isNotEmpty()) paths else null
    }

    /**
     * From R the public directory property is used, which is null while the volume is not mounted.
     */
    fun getVolumePath(storageVolume: StorageVolume): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return storageVolume.directory?.absolutePath
        }
        // Older releases only expose the path through the hidden getPath method
        try {
            // Reflection failures, such as the method missing on a device, are logged and lead to
            // a null return.
            return StorageVolume::class.java.getMethod("getPath")
                .invoke(storageVolume) as String
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Finds the mount root that contains inputFile. From N it asks StorageManager for the file's
     * volume. Otherwise it climbs parents while they report the same total space and stay
     * readable, since a change in total space means a different filesystem. For example,
     * /storage/sdcard1/Android/data/app/cache climbs to /storage/sdcard1 when /storage reports a
     * different size.
     */
    fun getRootOfInnerSdCardFolder(context: Context, inputFile: File): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            (context.getSystemService(Context.STORAGE_SERVICE) as StorageManager)
                .getStorageVolume(inputFile)
                ?.let { volume ->
                    getVolumePath(volume)?.let {
                        return it
                    }
                }
        }

        // The parameter is shadowed by a var so the loop below can move it up the tree.
        @Suppress("NAME_SHADOWING")
        var inputFile = inputFile
        val totalSpace = inputFile.totalSpace
        while (true) {
            val parentFile = inputFile.parentFile ?: break
            if (parentFile.totalSpace != totalSpace || !parentFile.canRead()) break
            inputFile = parentFile
        }
        return inputFile.absolutePath
    }

    /**
     * Picks the unit for a byte count using powers of 1024 and is meant to pair with
     * getSizeFileOnly; 1536 gives "KB". Negative sizes fall under "B".
     */
    fun getSizeFileValue(size: Long): String {
        val value: String
        value =
            if (size < 1024) {
                "B"
            } else {
                if (1024 <= size && size < 1024 * 1024) {
                    "KB"
                } else {
                    if ((1024 * 1024) <= size && size < (1024 * 1024 * 1024)) {
                        "MB"
                    } else {
                        // 1024.toLong() makes 1024^4 a Long; computed in Int it would overflow,
                        // since 2^40 exceeds Int.MAX_VALUE. 1024^3 still fits in Int.
                        if ((1024 * 1024 * 1024) <= size && size < (1024.toLong() * 1024 * 1024 * 1024)) {
                            "GB"
                        } else {
                            if (size >= (1024.toLong() * 1024 * 1024 * 1024)) {
                                "TB"
                            } else {
                                ""
                            }
                        }
                    }
                }
            }
        return value
    }

    /**
     * Returns only the number part, matching getSizeFileValue: whole bytes below 1024, otherwise
     * two decimals, so 1536 gives "1.50". String.format uses the default locale, so the decimal
     * separator can be a comma.
     */
    fun getSizeFileOnly(size: Long): String {
        val sizeFile: String
        sizeFile =
            if (size < 1024) {
                size.toString()
            } else {
                if (1024 <= size && size < 1024 * 1024) {
                    String.format("%.2f", size / 1024.0)
                } else {
                    if ((1024 * 1024) <= size && size < (1024 * 1024 * 1024)) {
                        String.format("%.2f", size / 1024.0 / 1024.0)
                    } else {
                        if ((1024 * 1024 * 1024) <= size && size < (1024.toLong() * 1024 * 1024 * 1024)) {
                            String.format("%.2f", size / 1024.0 / 1024.0 / 1024.0)
                        } else {
                            if (size >= (1024.toLong() * 1024 * 1024 * 1024)) {
                                String.format("%.2f", size / 1024.0 / 1024.0 / 1024.0 / 1024.0)
                            } else {
                                ""
                            }
                        }
                    }
                }
            }
        return sizeFile
    }

    /**
     * Combines number and unit. Zero or negative sizes give "0 B", 1023 gives "1023 B", 5,242,880
     * gives "5.00 MB" and 1,610,612,736 gives "1.50 GB". The decimal separator follows the default
     * locale.
     */
    fun getSizeFile(size: Long): String {
        val sizeFile: String
        sizeFile =
            if (size <= 0) {
                "0 B"
            } else {
                if (size < 1024) {
                    size.toString() + " B"
                } else {
                    if (1024 <= size && size < 1024 * 1024) {
                        String.format("%.2f", size / 1024.0) + " KB"
                    } else {
                        if ((1024 * 1024) <= size && size < (1024 * 1024 * 1024)) {
                            String.format("%.2f", size / 1024.0 / 1024.0) + " MB"
                        } else {
                            if ((1024 * 1024 * 1024) <= size && size < (1024.toLong() * 1024 * 1024 * 1024)) {
                                String.format("%.2f", size / 1024.0 / 1024.0 / 1024.0) + " GB"
                            } else {
                                if (size >= (1024.toLong() * 1024 * 1024 * 1024)) {
                                    String.format(
                                        "%.2f",
                                        size / 1024.0 / 1024.0 / 1024.0 / 1024.0
                                    ) + " TB"
                                } else {
                                    ""
                                }
                            }
                        }
                    }
                }
            }
        return sizeFile
    }

    /**
     * The preference helpers all go through DefaultPreferences for the application instance. While
     * MainApplication.instance is null, writes are silently dropped.
     */
    fun putInt(key: String, value: Int) {
        MainApplication.instance?.let {
            DefaultPreferences.get(it).edit().putInt(key, value).apply()
        }
    }

    /**
     * Returns null only when the application instance is missing; otherwise it returns the stored
     * value or defaultValue.
     */
    fun getInt(key: String, defaultValue: Int): Int? {
        MainApplication.instance?.let {
            return DefaultPreferences.get(it).getInt(key, defaultValue)
        }
        return null
    }

    fun putLong(key: String, value: Long) {
        MainApplication.instance?.let {
            DefaultPreferences.get(it).edit().putLong(key, value).apply()
        }
    }

    /**
     * Missing keys read as 0, and null means the application instance was not available.
     */
    fun getLong(key: String): Long? {
        MainApplication.instance?.let {
            return DefaultPreferences.get(it).getLong(key, 0)
        }
        return null
    }

    fun putBoolean(key: String, value: Boolean) {
        MainApplication.instance?.let {
            DefaultPreferences.get(it).edit().putBoolean(key, value).apply()
        }
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean? {
        MainApplication.instance?.let {
            return DefaultPreferences.get(it).getBoolean(key, defaultValue)
        }
        return null
    }

    fun putString(key: String, value: String?) {
        MainApplication.instance?.let {
            DefaultPreferences.get(it).edit().putString(key, value).apply()
        }
    }

    /**
     * Returns null both for a missing key and for a missing application instance.
     */
    fun getString(key: String): String? {
        MainApplication.instance?.let {
            return DefaultPreferences.get(it).getString(key, null)
        }
        return null
    }

    /**
     * Sums getBaseFileSize over the paths. A path that does not exist adds 0, because File.length
     * is 0 for it and it is not a directory.
     */
    fun getTotalBytes(files: ArrayList<String>, context: Context): Long {
        var totalBytes: Long = 0
        files.forEach {
            val baseFile = File(it)
            totalBytes += getBaseFileSize(baseFile)
        }
        return totalBytes
    }

    /**
     * Directories are measured recursively through folderSize without progress reporting; anything
     * else uses its own length.
     */
    fun getBaseFileSize(baseFile: File): Long {
        return if (baseFile.isDirectory) {
            folderSize(baseFile, null)
        } else {
            baseFile.length()
        }
    }

    /**
     * Each call creates a new scope that no lifecycle cancels, so the returned Job is the only
     * handle for stopping the work. crossinline is needed because the lambda runs inside launch's
     * block, where a non-local return is not allowed.
     */
    inline fun launchMain(crossinline doWork: () -> Unit) =
        CoroutineScope(
            Dispatchers.Main
        ).launch {
            doWork()
        }

    /**
     * Same as launchMain but on the IO dispatcher, and the block may call suspend functions.
     */
    inline fun launchIO(crossinline doWork: suspend () -> Unit) = CoroutineScope(
        Dispatchers.IO
    ).launch {
        doWork()
    }

    /**
     * Declared as a fun interface so callers of folderSize can pass a lambda.
     */
    fun interface OnProgressUpdate<T> {
        fun onUpdate(data: T)
    }

    /**
     * Adds file lengths recursively. A directory that cannot be listed contributes 0, and an
     * exception stops the walk and returns the total reached so far. Only the top-level call
     * reports progress, since nested calls get null: after each direct child it receives the
     * running total, so a.txt (100 bytes) followed by sub/ (50 bytes) reports 100 then 150.
     */
    fun folderSize(directory: File, updateState: OnProgressUpdate<Long>?): Long {
        var length: Long = 0
        try {
            directory.listFiles()?.forEach {
                length += if (it.isFile) it.length() else folderSize(it, null)
                updateState?.onUpdate(length)
            }
        } catch (e: Exception) {
            Log.e("folderSize", "failed to get folder size: $e")
        }
        return length
    }

    fun openFileWith(context: Context, file: File, documentType: DocumentType?) {
        try {
            val contentUri: Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentUri = FileProvider.getUriForFile(
                    context.applicationContext,
                    "com.dorvetor.filemanager.fileprovider",
                    file
                )
            } else {
                contentUri = Uri.fromFile(file)
            }
            val openIntent = Intent()
            openIntent.action = Intent.ACTION_VIEW
            openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            when (documentType) {
                DocumentType.DOC -> openIntent.setDataAndType(contentUri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "text/*")
                DocumentType.APK -> openIntent.setDataAndType(contentUri, "application/vnd.android.package-archive")
                DocumentType.AUDIO -> openIntent.setDataAndType(contentUri, "audio/*")
                DocumentType.VIDEO -> openIntent.setDataAndType(contentUri, "video/*")
                DocumentType.IMAGE -> openIntent.setDataAndType(contentUri, "image/*")
                DocumentType.ZIP -> openIntent.setDataAndType(contentUri, "application/zip")
                DocumentType.ALL -> openIntent.setDataAndType(contentUri, "*/*")
                else -> {
                    openIntent.setDataAndType(contentUri, "*/*")
                }
            }
            context.startActivity(openIntent)
        } catch (ex: Exception) {
            ToastUtils.showShort("Open file fails")
        }
    }

    /**
     * The when has no else branch, so it must cover every FileType value; adding a FileType breaks
     * compilation until a branch is added here. The initial ALL is always overwritten.
     */
    fun getDocumentTypeByFileType(fileType: FileType): DocumentType {
        var documentType = DocumentType.ALL
        documentType = when (fileType) {
            FileType.fileApk -> DocumentType.APK
            FileType.filearchive -> DocumentType.ZIP
            FileType.fileAudio -> DocumentType.AUDIO
            FileType.fileImage -> DocumentType.IMAGE
            FileType.fileVideo -> DocumentType.VIDEO
            FileType.fileDoc -> DocumentType.DOC
            FileType.fileunknown -> DocumentType.ALL
            FileType.folderEmpty -> DocumentType.ALL
            FileType.folderFull -> DocumentType.ALL
        }
        return documentType

    }

    /**
     * Opens a file with the MIME type guessed from its URI. Only when that guess is empty and
     * mimeBackup is given does it derive the type from the document kind. Unlike openFileWith, no
     * FLAG_ACTIVITY_NEW_TASK is added. A non-Activity context therefore makes startActivity throw,
     * which ends in the toast, as does a null context doing nothing at all.
     */
    fun openFile(
        context: Context?,
        selectedItem: File,
        mimeBackup: DocumentType? = null,
        isSafeFile: Boolean = false
    ) {
        try {
            context?.let { ctx ->
                val contentUri: Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    contentUri = FileProvider.getUriForFile(
                        context.applicationContext,
                        "com.dorvetor.filemanager.fileprovider",
                        selectedItem
                    )
                } else {
                    contentUri = Uri.fromFile(selectedItem)
                }
                var mime = getMimeType(contentUri.toString()) ?: ""
                Log.e("devuser2605", "Mime: $mime")
                val openIntent = Intent()
                openIntent.action = Intent.ACTION_VIEW
                openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                if (mime == "" && mimeBackup != null) {
                    // Safe files carry a Base64-encoded name, so the extension is read from the decoded name
                    val mimex = when (mimeBackup) {
                        // For a safe file named "YS5wZGY=", the decoded name "a.pdf" gives
                        // application/pdf. Unknown or missing extensions end as "text/plain".
                        DocumentType.DOC -> {
                            if (isSafeFile) {
                                val parent = selectedItem.parent + "/"
                                val fileName = PathUtils.getFileName(selectedItem.path)
                                val extension = File(parent + decodeFromBase64(fileName)).extension
                                if (extension != "") {
                                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                                } else {
                                    null
                                }
                            } else {
                                MimeTypeMap.getSingleton()
                                    .getMimeTypeFromExtension(selectedItem.extension)
                            }
                            ?: "text/plain"
                        }
                        // The package type comes from the "apk" extension lookup, or stays empty
                        // when the map has no entry.
                        DocumentType.APK -> {
                            MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk") ?: ""
                        }
                        else -> {
                            // For the remaining kinds, an unknown extension leaves the type empty,
                            // and the intent is still sent with that empty type.
                            if (isSafeFile) {
                                val parent = selectedItem.parent + "/"
                                val fileName = PathUtils.getFileName(selectedItem.path)
                                val f = File(parent + decodeFromBase64(fileName))
                                MimeTypeMap.getSingleton().getMimeTypeFromExtension(f.extension)
                                    ?: ""
                            } else {
                                MimeTypeMap.getSingleton()
                                    .getMimeTypeFromExtension(selectedItem.extension) ?: ""
                            }
                        }
                    }
                    mime = mimex
                }
                Log.e("devuser1912",mime)
                openIntent.setDataAndType(contentUri, mime)
                ctx.startActivity(openIntent)
            }
        } catch (ex: Exception) {
            Log.e("devuser1912",ex.toString())
            ToastUtils.showShort("Open file fails")
        }
    }

    /**
     * Shares several images, or videos when isVideo is true, as one send intent. There is no
     * try/catch, so a missing handler or a path outside the FileProvider roots throws to the
     * caller. No FLAG_ACTIVITY_NEW_TASK is set, so the context should be an Activity.
     */
    fun openMoreShare(context: Context, filePath: ArrayList<String>, isVideo: Boolean = false) {
        val openIntent = Intent()
        openIntent.action = Intent.ACTION_SEND_MULTIPLE
        if (isVideo) {
            openIntent.type = "video/*"
        } else {
            openIntent.type = "image/*"
        }
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            val uris = ArrayList<Uri>()
            filePath.forEach {
                val file = File(it)
                val uri = Uri.fromFile(file)
                uris.add(uri)
            }
            openIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        } else {
            val uris = ArrayList<Uri>()
            filePath.forEach {
                uris.add(
                    FileProvider.getUriForFile(
                        context,
                        "com.dorvetor.filemanager.fileprovider", File(it)
                    )
                )
            }
            // The read grant is needed only for content URIs; the file URIs used before N carry no
            // permission.
            openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            openIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)

        }

        context.startActivity(openIntent)
    }

    /**
     * Glide is given the application context, so the load follows the application's lifecycle
     * rather than a screen's. Nothing is loaded while appContext is null.
     */
    fun loadImageFromAsset(
        path: String?,
        view: ImageView
    ) {
        MainApplication.appContext?.let {
            Glide.with(it).load(path).into(view)
        }
    }

    fun millisecondToFullTime(millisecond: Long): String {
        return timeUnitToFullTime(millisecond, TimeUnit.MILLISECONDS)
    }

    /** MediaPlayer reports positions as Int. */
    fun millisecondToFullTime(millisecond: Int): String = millisecondToFullTime(millisecond.toLong())

    /**
     * Splits the duration into days plus the remainders of hours, minutes and seconds, and shows
     * only as many fields as needed. 65,000 ms gives "01:05", 3,725,000 ms gives "01:02:05" and
     * 90,061,000 ms gives "01day 01:01:01".
     */
    fun timeUnitToFullTime(time: Long, timeUnit: TimeUnit): String {
        val diffInDay: Long = timeUnit.toDays(time)
        val diffInHour: Long = timeUnit.toHours(time) % 24
        val diffInMi: Long = timeUnit.toMinutes(time) % 60
        val diffInSe: Long = timeUnit.toSeconds(time) % 60

        return when {
            // If the minute string has less than one digit, add a zero
            // in start of minute string to make it two digit
            diffInDay > 0 -> {
                String.format(
                    "%02dday %02d:%02d:%02d",
                    diffInDay, diffInHour, diffInMi, diffInSe
                )
            }
            diffInHour > 0 -> {
                String.format(
                    "%02d:%02d:%02d",
                    diffInHour, diffInMi, diffInSe
                )
            }
            else -> {
                String.format(
                    "%02d:%02d",
                    diffInMi, diffInSe
                )
            }
        }

    }

    /**
     * Walks the tree depth-first and hands each file, not directory, to the media scanner one by
     * one, using the application context rather than the given one. A path that is not a
     * directory, or a directory that cannot be listed, is skipped.
     */
    fun scanFolder(context: Context, path: String) {
        val f = File(path)
        if (f.isDirectory) {
            val files = f.listFiles()
            if (files != null) {
                for (file in files) {
                    if (file.isDirectory) {
                        scanFolder(context, file.absolutePath)
                    } else {
                        MediaScannerConnection.scanFile(
                            MainApplication.instance?.applicationContext,
                            arrayOf(file.absolutePath),
                            null,
                            null
                        )
                    }
                }
            }
        }
    }

    /**
     * Wraps each path in a File, keeping the list order.
     */
    fun hybridListToFileArrayList(a: ArrayList<String>): ArrayList<File> {
        val returnVal = ArrayList<File>()
        for (i in a.indices) {
            returnVal.add(File(a[i]))
        }
        return returnVal
    }

    /**
     * Lets content draw behind a transparent status bar. From M the status bar icons are also made
     * dark. The whole systemUiVisibility value is replaced, so any flags set earlier are cleared.
     */
    fun Activity.makeStatusBarTransparent() {
        window.run {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            decorView.systemUiVisibility =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                else View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            statusBarColor = Color.TRANSPARENT
        }
    }

    /**
     * Rejects names containing slash, backslash, : * ? " < > |, control characters 0x01 to 0x1F or
     * DEL, and the names "." and "..". For example "a:b" is false and "notes.txt" is true.
     */
    fun isValidFilename(text: String): Boolean {
        val FORBIDDEN_CHARACTERS =
            "[/\\\\:*?\"<>|\\x01-\\x1F\\x7F]" //Slashes + :*?”<>|
        val unixIllegalCharPattern =
            Pattern.compile(FORBIDDEN_CHARACTERS, Pattern.CASE_INSENSITIVE)
        val illegalCharFound = unixIllegalCharPattern.matcher(text)
        return !(illegalCharFound.find() || text == "." || text == "..")
    }

    /**
     * Asks the system to uninstall the package through the given launcher, so the caller receives
     * the result in its registered callback. Nothing happens when the package name or context is
     * null.
     */
    fun uninstallApp(
        packageName: String?,
        context: Context?,
        launchDeleteActivity: ActivityResultLauncher<Intent>
    ) {
        if (packageName != null && context != null) {
            val uri: Uri = Uri.fromParts("package", packageName, null)
            launchDeleteActivity.launch(Intent(Intent.ACTION_DELETE, uri), null)
        }
    }

    /**
     * Enlarges the view's touch area by extraSpace pixels on every side. It is posted to the
     * parent so the hit rectangle is read after layout. A 48x48 view at (10,10) with 12 gets
     * bounds (-2,-2) to (70,70). The parent holds one TouchDelegate, so using this on a second
     * child replaces the first. The cast throws when the parent is not a View.
     */
    fun changeTouchableAreaOfView(view: View, extraSpace: Int) {
        val parent = view.getParent() as View
        parent.post {
            val bounds = Rect()
            view.getHitRect(bounds)
            bounds.top -= extraSpace
            bounds.bottom += extraSpace
            bounds.left -= extraSpace
            bounds.right += extraSpace
            parent.touchDelegate =
                TouchDelegate(bounds, view)
        }
    }

    /**
     * FLAG_IMMUTABLE exists from API 23, so it is added only there; Android 12 and later require
     * every PendingIntent to state its mutability.
     */
    fun getFlag(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else PendingIntent.FLAG_UPDATE_CURRENT
    }

    /**
     * Locale.US keeps digits and month names the same on every device; a new formatter is created
     * per call.
     */
    fun getTime(date: Date, formatDate: String): String {
        return SimpleDateFormat(formatDate, Locale.US).format(date)
    }

    /**
     * Uses year/month/day with a 24-hour clock in Locale.US, with the same per-call formatter as
     * getTime.
     */
    fun getFullTime(date: Date): String {
        return SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(date)
    }

    /**
     * Truncates toward zero, so 86,399,999 ms is still 0 days.
     */
    fun getDay(milliseconds: Long): Long {
        return TimeUnit.MILLISECONDS.toDays(milliseconds)
    }

    /**
     * Whole minutes only: 90,000 ms gives 1.
     */
    fun getMinutes(milliseconds: Long): Long {
        return TimeUnit.MILLISECONDS.toMinutes(milliseconds)
    }

    /**
     * Tries the market: link, then the web page. A failure of the second attempt is not caught and
     * reaches the caller.
     */
    fun openAppInStore(activity: Activity) {
        val appPackageName = activity.applicationContext?.packageName
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
            )
        } catch (e: Exception) {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }

    }

    fun hideKeyboard(activity: Activity) {
        val inputMethodManager =
            activity.getSystemService(Activity.INPUT_METHOD_SERVICE)
        // When nothing has focus, a new unattached View stands in, so a window token can still be
        // passed.
        val currentFocus = activity.currentFocus ?: View(activity)
        if (inputMethodManager is InputMethodManager) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        }
    }

    /**
     * Hard cast: hides the keyboard for the window that view belongs to.
     */
    fun hideKeyboardFrom(context: Context, view: View) {
        val imm =
            context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun isNougat(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    /**
     * time is epoch milliseconds; DateFormat.format accepts a Number and formats it in the
     * device's default locale and medium style.
     */
    fun formatMediumDate(time: Long): String {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(time)
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which becomes false.
     * From Android 11 this also covers packages hidden by package visibility rules.
     */
    fun isPackageExisted(targetPackage: String, pm: PackageManager): Boolean {
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        return true
    }

    /**
     * Same check as isPackageExisted without requesting metadata.
     */
    fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Pulses the view from full size to scale and back on both axes at once, over duration
     * milliseconds. The optional callback runs from onAnimationEnd, which the animator also calls
     * after a cancel.
     */
    fun startScaleAnimation(
        view: View,
        duration: Long = 200L,
        scale: Float = 0.9f,
        onAnimationEnd: (() -> Unit)? = null
    ) {

        val scaleDownX =
            ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, scale, 1f)
        val scaleDownY =
            ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, scale, 1f)

        scaleDownX.duration = duration
        scaleDownY.duration = duration

        val scaleDown = AnimatorSet()
        scaleDown.play(scaleDownX).with(scaleDownY)
        scaleDown.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator?) {
            }

            override fun onAnimationEnd(p0: Animator?) {
                onAnimationEnd?.invoke()
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

            override fun onAnimationRepeat(p0: Animator?) {
            }

        })

        // Only the X animator requests layout; both animators share the same duration and start
        // together, so one per frame is enough.
        scaleDownX.addUpdateListener {
            view.requestLayout();
        }
        scaleDown.start()
    }

    /**
     * The keyboard is requested only if the view actually took focus. A null context or a missing
     * service does nothing.
     */
    fun showSoftKeyboard(view: View, context: Context?) {
        if (view.requestFocus()) {
            val imm =
                (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * setMargins replaces all four margins, so the left, right and bottom margins become 0. The
     * cast throws if the layout params are not MarginLayoutParams. Reassigning layoutParams
     * triggers a new layout.
     */
    fun View.setMarginTop(marginTop: Int) {
        val params = layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(0, marginTop, 0, 0)
        layoutParams = params
    }

    /**
     * Like setMarginTop, this zeroes the other three margins.
     */
    fun View.setMarginBottom(margin: Int) {
        val params = layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(0, 0, 0, margin)
        layoutParams = params
    }

    /**
     * isLight = true clears the light-status-bar flag, giving light icons, and false sets it,
     * giving dark icons. All other visibility flags are kept.
     */
    fun Activity.updateLightStatusBar(isLight: Boolean) {
        Log.d("uiuser", "updateLightStatusBar: isLight = $isLight")
        var flags = window.decorView.systemUiVisibility
        flags = if (isLight) {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.decorView.systemUiVisibility = (flags)
    }

    /**
     * Offers the image to apps that accept attached data, such as wallpaper pickers, always
     * declared as image/jpeg whatever the real format. From N the content URI is also put in
     * EXTRA_STREAM with a read grant. A null path becomes an empty File path.
     */
    fun setWallpaper(context: Context, path: String?) {
        val intent = Intent(Intent.ACTION_ATTACH_DATA)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(File(path ?: "")), "image/jpeg")
        } else {
            val photoURI = FileProvider.getUriForFile(
                context,
                "com.dorvetor.filemanager.fileprovider", File(path ?: "")
            )
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putExtra(Intent.EXTRA_STREAM,photoURI);
            intent.setDataAndType(photoURI, "image/jpeg")
        }

        intent.putExtra("mimeType", "image/jpeg")
        context.startActivity(Intent.createChooser(intent, ""))
    }

    /**
     * Adds up File.totalSpace of a fixed list of system mount points. A path that does not exist
     * or cannot be read reports 0 and adds nothing.
     */
    fun getStoreSpace():Long{
        val dataSize = File("/data").totalSpace;
        val sysSize = File("/system").totalSpace;
        val devSize = File("/dev").totalSpace;
        val cacheSize = File("/cache").totalSpace;
        val mntSize = File("/mnt").totalSpace
        val vendor = File("/vendor").totalSpace
        val apex = File("/apex").totalSpace
        val omr = File("/omr").totalSpace
        val product =  File("/product").totalSpace
        val efs = File("/efs").totalSpace
        val keyData = File("/keydata").totalSpace
        val keyRefuge = File("/keyrefuge").totalSpace
        return dataSize + sysSize + devSize + cacheSize + mntSize + vendor + product + apex + omr + efs + keyData + keyRefuge
    }

    /**
     * Divides each mount point's total by 2^30 and rounds only the sum, so two 0.6 GiB parts give
     * 1.2 and then 1.
     */
    fun getStoreSpaceGb():Int{
        val gb = 1024.0 * 1024.0 * 1024.0
        val dataSize = File("/data").totalSpace / gb
        val sysSize = File("/system").totalSpace / gb
        val devSize = File("/dev").totalSpace / gb
        val cacheSize = File("/cache").totalSpace / gb
        val mntSize = File("/mnt").totalSpace / gb
        val vendor = File("/vendor").totalSpace / gb
        val apex = File("/apex").totalSpace / gb
        val omr = File("/omr").totalSpace / gb
        return (mntSize + devSize + sysSize + dataSize + vendor + cacheSize + File("/product").totalSpace / gb + apex + omr
                + File("/efs").totalSpace / gb + File("/keydata").totalSpace / gb
                + File("/keyrefuge").totalSpace / gb).roundToInt()
    }

    /**
     * Returns null on any failure, including a null fileUri on API 28 and later, where the !!
     * throws inside the try. Bitmaps from ImageDecoder are immutable and may be hardware-backed,
     * so callers should not draw into them.
     */
    fun getBitmap(context: Context, fileUri: Uri?): Bitmap? {
        var image :Bitmap? = null
        try {

            val contentResolver = context.contentResolver
            if (Build.VERSION.SDK_INT >= 28) {
                val source = ImageDecoder.createSource(
                    contentResolver,
                    fileUri!!
                )
                image = ImageDecoder.decodeBitmap(source)
            } else {
                image = MediaStore.Images.Media.getBitmap(contentResolver, fileUri)
            }
        } catch (exception: Exception) {
        }
        return image;
    }

    /**
     * Opens the system app-details settings screen for the package through the launcher, so the
     * caller gets a result callback when the user returns. Nothing happens if the package name or
     * context is null.
     */
    fun openAppInformation(packageName: String?, context: Context?, launchInfoActivity: ActivityResultLauncher<Intent>) {
        if (packageName != null && context != null) {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            launchInfoActivity.launch(intent, null)
        }
    }
}
