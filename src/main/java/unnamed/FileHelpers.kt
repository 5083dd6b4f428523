/*
 * Turns file paths and types into what the file screens show and launch: names, parent folders,
 * icons and open intents, plus threading helpers. toFileType maps a DocumentType to the FileType
 * that both createOpenIntent and getFileIconRes branch on. createOpenIntent sends folders and most
 * media back into SplashActivity as a shortcut described by two string extras, or out to another
 * app as ACTION_VIEW with a readable URI. The enqueue helpers build a fresh scope per call, and
 * observeMediaStoreOnce registers an observer that removes itself on its first callback.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import android.app.Activity
import android.content.Context
import android.database.ContentObserver
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.content.FileProvider
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.FileType
import com.dorvetor.filemanager.screen.splash.SplashActivity
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.FilesUtils
import com.dorvetor.filemanager.utils.UtilsApps
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object FileHelpers {

    /**
     * Everything before the last slash: "/sdcard/a/b.txt" gives "/sdcard/a" and "/x" gives an
     * empty string. With no slash, lastIndexOf returns -1 and substring throws
     * StringIndexOutOfBoundsException.
     */
    fun getParentPath(path: String): String {
        return path.substring(0, path.lastIndexOf("/"))
    }

    /**
     * A null type, and any DocumentType without its own branch, maps to fileunknown.
     */
    fun toFileType(type: DocumentType?): FileType {
        if (type == null) return FileType.fileunknown
        return when (type) {
            DocumentType.DOC -> FileType.fileDoc
            DocumentType.AUDIO -> FileType.fileAudio
            DocumentType.VIDEO -> FileType.fileVideo
            DocumentType.IMAGE -> FileType.fileImage
            DocumentType.APK -> FileType.fileApk
            DocumentType.ZIP -> FileType.filearchive
            else -> FileType.fileunknown
        }
    }

    /**
     * Everything after the last slash; a path with no slash comes back whole, and one ending in a
     * slash gives an empty string.
     */
    fun getFileName(path: String): String {
        return path.substring(path.lastIndexOf("/") + 1)
    }

    /**
     * Folders, audio, video, images, archives, and APKs on API 24 or lower go to SplashActivity
     * with ACTION_MAIN, key_shortcut holding the path and key_shortcut_type naming the kind.
     * Documents, other types, and APKs above API 24 become ACTION_VIEW with a read grant on the
     * file's URI. The extension's DocumentType from getTypeAll is used only to fill in a missing
     * MIME type.
     */
    fun createOpenIntent(
        context: Context,
        isDir: Boolean,
        type: FileType,
        path: String
    ): Intent {
        // isDir wins over type, so a folder is launched as a folder shortcut whatever type says.
        if (isDir) {
            return Intent(context, SplashActivity::class.java).apply {
                action = Intent.ACTION_MAIN
                putExtra(
                    "key_shortcut",
                    path
                )
                putExtra(
                    "key_shortcut_type",
                    "key_shortcut_type_folder"
                )
            }
        } else {
            val file = File(path)
            val typeAll = DocumentType.getTypeAll(
                file.extension
            )
            when (type) {
                FileType.fileApk -> {
                    // VERSION_CODES.N is 24, so this branch needs API 25 or later.
                    return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                        Intent().apply {
                            // From API 24 the file is shared through FileProvider as a content URI
                            // whose authority must match a provider declared in the manifest;
                            // getUriForFile throws IllegalArgumentException for a file outside
                            // that provider's configured paths.
                            val uri: Uri? = if (Build.VERSION.SDK_INT >= 24) {
                                FileProvider.getUriForFile(
                                    context, "com.dorvetor.filemanager.fileprovider", File(path)
                                )
                            } else {
                                Uri.fromFile(
                                    File(path)
                                )
                            }
                            // The MIME type is looked up from the URI's string form; null becomes
                            // an empty string so the fallback below tests one value.
                            var mime = (UtilsApps.getMimeType(uri.toString()))
                            if (mime == null) {
                                mime = ("")
                            }
                            action = Intent.ACTION_VIEW
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            // An empty MIME type becomes text/plain only when the extension
                            // classifies as DOC; otherwise the intent carries what was found,
                            // possibly an empty string.
                            setDataAndType(
                                uri,
                                (if (mime == "" && typeAll != null) {
                                    when {
                                        DocumentType.DOC == typeAll -> "text/plain"
                                        else -> ""
                                    }
                                } else mime)
                            )
                        }
                    } else Intent(context, SplashActivity::class.java).apply {
                        action = Intent.ACTION_MAIN
                        putExtra(
                            "key_shortcut",
                            path
                        )
                        putExtra(
                            "key_shortcut_type",
                            "key_shortcut_type_apk"
                        )
                    }
                }
                // Audio, video, image and archive files differ only in the key_shortcut_type value
                // handed to SplashActivity.
                FileType.fileAudio -> {
                    return Intent(context, SplashActivity::class.java).apply {
                        action = Intent.ACTION_MAIN
                        putExtra(
                            "key_shortcut",
                            path
                        )
                        putExtra(
                            "key_shortcut_type",
                            "key_shortcut_type_audio"
                        )
                    }
                }
                FileType.fileVideo -> {
                    return Intent(context, SplashActivity::class.java).apply {
                        action = Intent.ACTION_MAIN
                        putExtra(
                            "key_shortcut",
                            path
                        )
                        putExtra(
                            "key_shortcut_type",
                            "key_shortcut_type_video"
                        )
                    }
                }
                FileType.fileImage -> {
                    return Intent(context, SplashActivity::class.java).apply {
                        action = Intent.ACTION_MAIN
                        putExtra(
                            "key_shortcut",
                            path
                        )
                        putExtra(
                            "key_shortcut_type",
                            "key_shortcut_type_image"
                        )
                    }
                }
                // Documents skip the splash screen and go straight to an external viewer, built
                // the same way as the APK intent.
                FileType.fileDoc -> {
                    return Intent().apply {
                        val uri: Uri? = if (Build.VERSION.SDK_INT >= 24) {
                            FileProvider.getUriForFile(
                                context, "com.dorvetor.filemanager.fileprovider", File(path)
                            )
                        } else {
                            Uri.fromFile(
                                File(path)
                            )
                        }
                        var mime = (UtilsApps.getMimeType(uri.toString()))
                        if (mime == null) {
                            mime = ("")
                        }
                        action = Intent.ACTION_VIEW
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        setDataAndType(
                            uri,
                            (if (mime == "" && typeAll != null) {
                                when {
                                    DocumentType.DOC == typeAll -> "text/plain"
                                    else -> ""
                                }
                            } else mime)
                        )
                    }
                }
                FileType.filearchive -> {
                    return Intent(context, SplashActivity::class.java).apply {
                        action = Intent.ACTION_MAIN
                        putExtra(
                            "key_shortcut",
                            path
                        )
                        putExtra(
                            "key_shortcut_type",
                            "key_shortcut_type_zip"
                        )
                    }
                }
                else -> {
                    // Any other FileType, fileunknown included, also goes to an external viewer
                    // with the same MIME fallback.
                    return Intent().apply {
                        val uri: Uri? = if (Build.VERSION.SDK_INT >= 24) {
                            FileProvider.getUriForFile(
                                context, "com.dorvetor.filemanager.fileprovider", File(path)
                            )
                        } else {
                            Uri.fromFile(
                                File(path)
                            )
                        }
                        var mime = (UtilsApps.getMimeType(uri.toString()))
                        if (mime == null) {
                            mime = ("")
                        }
                        action = Intent.ACTION_VIEW
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        setDataAndType(
                            uri,
                            (if (mime == "" && typeAll != null) {
                                when {
                                    DocumentType.DOC == typeAll -> "text/plain"
                                    else -> ""
                                }
                            } else mime)
                        )
                    }
                }
            }
        }
    }

    /**
     * Folders always get the full-folder icon; documents get a thumbnail that
     * FilesUtils.getThumbDoc picks from mineTypeDoc, which no other branch reads; other types map
     * to fixed drawables, with ic_thumb_none for the rest.
     */
    fun getFileIconRes(
        isDir: Boolean,
        type: FileType,
        mineTypeDoc: String
    ): Int {
        return if (isDir) {
            R.drawable.icon_folder_full
        } else {
            when (type) {
                FileType.fileAudio -> R.drawable.ic_audio
                FileType.fileVideo -> R.drawable.ic_video
                FileType.fileImage -> R.drawable.ic_image
                FileType.fileDoc -> FilesUtils.getThumbDoc(mineTypeDoc)
                FileType.fileApk -> R.drawable.ic_app
                FileType.filearchive -> R.drawable.ic_zip
                else -> R.drawable.ic_thumb_none
            }
        }
    }

    /**
     * VERSION_CODES.R is API 30.
     */
    fun isAndroid11OrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    /**
     * Runs the suspend block on a scope built from the background dispatcher, started at once
     * with no extra context.
     */
    fun enqueueSuspendWork(doWork: suspend () -> Unit): Job {
        // The scope is new with no parent Job, so nothing cancels the work automatically; the
        // returned Job is the only handle for cancelling it.
        val scope = CoroutineScope(Dispatchers.IO)

        return scope.launch {
            doWork()
        }
    }

    /**
     * Same as enqueueSuspendWork, but for a plain block on the main thread, where its callers show
     * toasts, snackbars and dialogs.
     */
    fun enqueueWork(doWork: () -> Unit): Job {
        val a1 = Dispatchers.Default
        // doWork runs on the main thread, so long work here stalls the UI; as with
        // enqueueSuspendWork, the work outlives the screen that started it unless the Job is
        // cancelled.
        val scope = CoroutineScope(Dispatchers.Main)

        return scope.launch {
            doWork()
        }
    }

    /**
     * Calls [onChange] on the main thread at the first change MediaStore reports under [uri], then
     * stops watching.
     */
    fun observeMediaStoreOnce(activity: Activity, uri: Uri, onChange: (Uri?, Boolean) -> Unit) {
        val resolver = activity.contentResolver
        // true also reports changes to URIs below uri; the Handler on the main looper makes
        // onChange run on the main thread.
        resolver.registerContentObserver(uri, true, object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean, changed: Uri?) {
                // If no change ever arrives, the observer stays registered. The callback receives
                // the changed URI first, then selfChange.
                resolver.unregisterContentObserver(this)
                onChange.invoke(changed, selfChange)
            }
        })
    }

}
