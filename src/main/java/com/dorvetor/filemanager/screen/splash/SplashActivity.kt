/*
 * Routes each launch either to the file a home-screen shortcut points at or to the normal start
 * flow. onCreate reads the shortcut path and type extras and stores them through UtilsApps. For a
 * known type whose file exists, it opens the matching viewer, passing media files through
 * MainApplication's one-item lists; when the file is missing, it removes the shortcut and falls
 * back to MainActivity. Without both extras it clears the stored values and, after a short delay,
 * calls gotoMainScreen, which picks MainActivity or PermissionActivity. The handler, isStopped and
 * pendingMainNavigation work together so that navigation requested while stopped runs at the next
 * onStart, and onDestroy drops posts that have not yet run.
 */
package com.dorvetor.filemanager.screen.splash

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.FileType
import com.dorvetor.filemanager.screen.app.AppActivity
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.screen.media.audio.model.AudioEvent
import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.screen.media.audio.view.PlayAudioActivity
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.screen.media.photo.view.PhotoPreviewActivity
import com.dorvetor.filemanager.screen.media.video.model.VideoModel
import com.dorvetor.filemanager.screen.media.video.view.VideoPreviewActivity
import com.dorvetor.filemanager.screen.storage.StorageActivity
import com.dorvetor.filemanager.screen.zip.ZipActivity
import com.dorvetor.filemanager.utils.UtilsApps
import java.io.File
import org.greenrobot.eventbus.EventBus
import unnamed.ActivityLauncher
import unnamed.FileHelpers

@SuppressLint("CustomSplashScreen")
class SplashActivity : AppCompatActivity() {

    /**
     * Every delayed navigation is posted on this main-thread handler so that onDestroy can cancel
     * all of them at once.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Called when a shortcut's file no longer exists. It shows a not-found toast, then on API 25+
     * disables the shortcut by its id, which is the path; on older versions it sends the launcher
     * uninstall broadcast instead.
     */
    fun removeShortcut(
        shortcutKey: String,
        isFolder: Boolean,
        fileType: FileType,
    ) {
        Toast.makeText(
            this,
            this@SplashActivity.getString(R.string.file_not_faund),
            Toast.LENGTH_SHORT
        ).show()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // getSystemService may return null, so the disable call is skipped in that case.
            val shortcutManager = getSystemService(ShortcutManager::class.java)
            shortcutManager?.disableShortcuts(listOf(shortcutKey))
        } else {
            // The broadcast carries an open intent, name and icon built from the same path and
            // type.
            val shortcutIntent =
                FileHelpers.createOpenIntent(
                    this@SplashActivity,
                    isFolder,
                    fileType,
                    shortcutKey
                )
            val iconRes = FileHelpers.getFileIconRes(isFolder, fileType, "")
            val intent = Intent()
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent)
            intent.putExtra(
                Intent.EXTRA_SHORTCUT_NAME,
                FileHelpers.getFileName(shortcutKey)
            )
            val iconDrawable = ContextCompat.getDrawable(this@SplashActivity, iconRes)
            val iconBitmap = iconDrawable?.let {
                // The icon is scaled to 128×128 pixels; if the drawable cannot be loaded, the
                // extra is null.
                it.toBitmap()?.let { bitmap ->
                    Bitmap.createScaledBitmap(bitmap, 128, 128, true)
                }
            }
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconBitmap)
            intent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT")
            intent.putExtra("duplicate", false)
            this@SplashActivity.sendBroadcast(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, as the androidx splash screen requires.
        installSplashScreen()
        super.onCreate(savedInstanceState)

        // The key is used as a file path in each branch below, and the type selects the branch.
        val shortcutKey = intent.getStringExtra("key_shortcut")
        val shortcutType = intent.getStringExtra("key_shortcut_type")

        // Each value is stored only when present, so a launch carrying just one extra leaves the
        // other stored value unchanged.
        if (shortcutKey != null) {
            UtilsApps.putString("key_shortcut", shortcutKey)
        }
        if (shortcutType != null) {
            UtilsApps.putString("key_shortcut_type", shortcutType)
        }

        Log.e("apptrace10110", "$shortcutKey - $shortcutType")

        // Both extras are needed to treat the launch as a shortcut; otherwise the else branch
        // clears both stored values.
        if (shortcutKey != null && shortcutType != null) {
            when (shortcutType) {
                "key_shortcut_type_image" -> {
                    val file = File(shortcutKey)
                    if (file.exists()) {
                        val photo =
                            MediaPhoto(
                                path = file.absolutePath ?: "",
                                name = file.name ?: "",
                                date = file.lastModified(),
                                size = file.length()
                            )

                        // The preview screen gets a one-item list with the photo at position 0,
                        // and the photo is also passed as an extra.
                        MainApplication.instance?.setPhotoList(arrayListOf(photo))

                        val intent = Intent(this, PhotoPreviewActivity::class.java)
                        intent.putExtra("key_photo", photo)
                        intent.putExtra("key_photo_position", 0)
                        startActivity(intent)

                        finish()
                    } else {
                        removeShortcut(shortcutKey, false, FileType.fileImage)

                        // Navigation is posted rather than run inline, so onDestroy can still
                        // cancel it if the activity goes away first.
                        handler.postDelayed({
                            ActivityLauncher.launchActivity(
                                this@SplashActivity,
                                MainActivity()
                            )
                            this@SplashActivity.finish()
                        }, 10L)
                    }
                }

                "key_shortcut_type_video" -> {
                    val file = File(shortcutKey)
                    if (file.exists()) {

                        // Duration is set to zero because the file is not probed for media
                        // metadata here.
                        val video = VideoModel(
                            path = file.absolutePath ?: "",
                            name = file.name ?: "",
                            date = file.lastModified(),
                            duration = 0L,
                            size = file.length()
                        )

                        // Unlike the photo path, the video is passed only through this app-wide
                        // list, indexed by position 0.
                        MainApplication.instance?.setVideoList(arrayListOf(video))

                        val intent = Intent(this, VideoPreviewActivity::class.java)
                        intent.putExtra("key_video_position", 0)
                        startActivity(intent)

                        finish()
                    } else {
                        removeShortcut(shortcutKey, false, FileType.fileVideo)

                        handler.postDelayed({
                            ActivityLauncher.launchActivity(
                                this@SplashActivity,
                                MainActivity()
                            )
                            this@SplashActivity.finish()
                        }, 10L)
                    }
                }

                "key_shortcut_type_audio" -> {
                    val file = File(shortcutKey)
                    if (file.exists()) {
                        // Stops playback that is already running before the new file opens. It
                        // pauses the shared player, switches the notification to the play icon,
                        // and posts AudioEvent(1) to EventBus subscribers.
                        if (PlayAudioActivity.isPlaying) {
                            PlayAudioActivity.isPlaying = false
                            if (PlayAudioActivity.musicService != null &&
                                PlayAudioActivity.musicService!!.mediaPlayer != null
                            ) {
                                PlayAudioActivity.musicService!!.mediaPlayer!!.pause()
                                PlayAudioActivity.musicService!!.showNotification(R.drawable.ic_play_noti)
                                EventBus.getDefault().post(AudioEvent(1))
                            }

                            // Finishes the existing player screen so the one started below
                            // replaces it.
                            PlayAudioActivity.foregroundActivity?.finish()
                        }

                        // Only the file name, length, modification time and absolute path come
                        // from the file; the other fields are empty or zero.
                        val song = SongModel(
                            "", file.name ?: "", "", "", 0L,
                            file.length(), file.lastModified(), file.absolutePath ?: "", ""
                        )

                        Log.e("apptrace2112", "PlayAudioActivity")

                        MainApplication.instance!!.setSongList(arrayListOf(song))

                        val intent = Intent(this, PlayAudioActivity::class.java)
                        intent.putExtra("key_pos_audio", 0)
                        intent.putExtra("class", "ItemOther")
                        startActivity(intent)

                        finish()
                    } else {
                        removeShortcut(shortcutKey, false, FileType.fileAudio)

                        handler.postDelayed({
                            ActivityLauncher.launchActivity(
                                this@SplashActivity,
                                MainActivity()
                            )
                            this@SplashActivity.finish()
                        }, 10L)
                    }
                }

                "key_shortcut_type_zip" -> {
                    if (File(shortcutKey).exists()) {
                        // Zip and APK shortcuts are opened by passing the path in the launch
                        // bundle, with no existence check beyond this one.
                        ActivityLauncher.launchActivity(
                            this,
                            ZipActivity(),
                            Bundle().apply {
                                putString("key_zip_path", shortcutKey)
                            }
                        )
                        finish()
                    } else {
                        removeShortcut(shortcutKey, false, FileType.filearchive)

                        handler.postDelayed({
                            ActivityLauncher.launchActivity(
                                this@SplashActivity,
                                MainActivity()
                            )
                            this@SplashActivity.finish()
                        }, 10L)
                    }
                }

                "key_shortcut_type_apk" -> {
                    if (File(shortcutKey).exists()) {
                        ActivityLauncher.launchActivity(
                            this,
                            AppActivity(),
                            Bundle().apply {
                                putInt("key_start_app_screen", 1)
                                putString("key_apk_path", shortcutKey)
                            }
                        )

                        finish()
                    } else {
                        removeShortcut(shortcutKey, false, FileType.fileApk)

                        handler.postDelayed({
                            ActivityLauncher.launchActivity(
                                this@SplashActivity,
                                MainActivity()
                            )
                            this@SplashActivity.finish()
                        }, 10L)
                    }
                }

                "key_shortcut_type_folder" -> {
                    if (File(shortcutKey).exists()) {
                        ActivityLauncher.launchActivity(
                            this,
                            StorageActivity(),
                            Bundle().apply {
                                // The folder opens in StorageActivity, titled with the storage
                                // string.
                                putString("key_storage_folder", shortcutKey)
                                putString(
                                    "key_name_storage_screen",
                                    this@SplashActivity.getString(R.string.storage)
                                )
                            }
                        )

                        finish()
                    } else {
                        // Folders are the only shortcut type removed with isFolder set to true.
                        removeShortcut(shortcutKey, true, FileType.folderFull)

                        handler.postDelayed({
                            ActivityLauncher.launchActivity(
                                this@SplashActivity,
                                MainActivity()
                            )
                            this@SplashActivity.finish()
                        }, 10L)
                    }
                }

                else -> {
                    // An unknown type goes straight to MainActivity, without gotoMainScreen's
                    // task-root and permission checks, and leaves the stored values in place.
                    handler.postDelayed({
                        ActivityLauncher.launchActivity(
                            this@SplashActivity,
                            MainActivity()
                        )
                        this@SplashActivity.finish()
                    }, 10L)
                }
            }
        } else {
            // Clearing both stored values ensures that a plain launch leaves no shortcut path or
            // type behind from an earlier one.
            UtilsApps.putString("key_shortcut", null)
            UtilsApps.putString("key_shortcut_type", null)

            handler.postDelayed({ gotoMainScreen() }, 10L)
        }
    }

    /**
     * Set when gotoMainScreen runs while the activity is stopped; onStart then replays the call.
     */
    private var pendingMainNavigation = false
    private var isStopped = false

    fun gotoMainScreen() {
        Log.e("apptrace2112", "gotoMainScreen")
        // Defers instead of navigating, so no activity is started while this one is not visible.
        if (isStopped) {
            pendingMainNavigation = true
            return
        }

        // When another activity of the task already lies beneath this one, finishing alone returns
        // the user there instead of starting a second main screen.
        if (isTaskRoot) {
            if (UtilsApps.checkPermission(this)) {
                ActivityLauncher.launchActivity(this, MainActivity())
                finish()
            } else {
                ActivityLauncher.launchActivity(this, PermissionActivity())
                finish()
            }
        } else {
            finish()
        }
    }

    /**
     * Back only finishes; the onDestroy cleanup then cancels any navigation still posted.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        // A null token removes every callback and message on this handler, including a pending
        // gotoMainScreen.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }


    override fun onStart() {
        super.onStart()
        isStopped = false
        // Resumes navigation that was deferred while stopped; gotoMainScreen clears nothing
        // itself, but it now passes the isStopped check.
        if (pendingMainNavigation) gotoMainScreen()
    }

    override fun onStop() {
        super.onStop()
        // From here until the next onStart, gotoMainScreen only records the request.
        isStopped = true
    }
}
