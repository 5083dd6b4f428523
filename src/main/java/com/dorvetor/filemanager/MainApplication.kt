/*
 * Sets up the process-wide state when the app starts. onCreate stores itself as the static
 * instance, restores a ManagerModel from JSON in shared preferences, creates a notification
 * channel on Android O and later, resets the stored "URI" string based on the detected storage
 * paths, and starts loading an interstitial ad. The song, photo and video lists are filled in
 * place by their setters. loadMediaInBackground queues work on one single-thread executor, so
 * queued loads never overlap and run in the order they were submitted.
 */
package com.dorvetor.filemanager

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.blankj.utilcode.util.Utils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dorvetor.filemanager.model.ManagerModel
import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.screen.media.video.model.VideoModel
import com.dorvetor.filemanager.utils.UtilsApps
import com.dorvetor.filemanager.utils.sdUtils.Operations
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import unnamed.AdManager
import unnamed.BackgroundTaskRunnable
import unnamed.FullAdLoadCallback

open class MainApplication : Application() {

    var isReady = false
    var prefs: SharedPreferences? = null
    var managerModel: ManagerModel = ManagerModel()
    /**
     * One worker thread, so each submitted task waits for the one before it to finish.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    var isActive = true

    internal val songList = ArrayList<SongModel>()
    /**
     * Clears and refills the existing list instead of replacing it, so any code holding a
     * reference to songList sees the new contents.
     */
    fun setSongList(listAudio : ArrayList<SongModel> ) {
        songList.clear()
        songList.addAll(listAudio)
    }

    internal val photoList = ArrayList<MediaPhoto>()
    fun setPhotoList(listPhotos : ArrayList<MediaPhoto> ) {
        photoList.clear()
        photoList.addAll(listPhotos)
    }

    internal val videoList = ArrayList<VideoModel>()
    fun setVideoList(listVideo : ArrayList<VideoModel> ) {
        videoList.clear()
        videoList.addAll(listVideo)
    }
    /**
     * Each call queues another BackgroundTaskRunnable built with this application and 1 as
     * arguments; a second call made while one is running waits its turn.
     */
    fun loadMediaInBackground() {
        executor.submit(
            BackgroundTaskRunnable(this, 1)
        )
    }

    companion object {
        var instance: MainApplication? = null
            private set

        /**
         * Reads instance with !!, so it throws NullPointerException if used before onCreate has
         * set instance.
         */
        val appContext: Context get() = instance!!.applicationContext
    }

    override fun onCreate() {
        super.onCreate()
        // Set first, so appContext works for everything that runs later in onCreate.
        instance = this
        Utils.init(this)

        prefs = getSharedPreferences("com.dorvetor.filemanager", 0)
        prefs?.let { prefs ->
            try {
                val gson = GsonBuilder()
                    .setDateFormat("EEE, dd MMM yyyy hh:mm:ss Z")
                    .create()

                // A missing key yields "" and Gson returns null for empty input, so the elvis
                // operator falls back to a fresh ManagerModel.
                managerModel = gson.fromJson(
                    prefs.getString("com.dorvetor.filemanager", ""),
                    ManagerModel::class.java
                ) ?: ManagerModel()
            } catch (e: Exception) {
            // If parsing with the date format throws, the JSON is parsed again with Gson's default
            // settings.
            val gson = Gson()
            managerModel = gson.fromJson(
                prefs.getString("com.dorvetor.filemanager", ""),
                ManagerModel::class.java
            ) ?: ManagerModel()
        }
        }

        // Notification channel, Android O and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val name: CharSequence = getString(R.string.app_name)
            val channel =
                NotificationChannel("ALARM_SERVICE_CHANNEL", name, NotificationManager.IMPORTANCE_HIGH)
            channel.setBypassDnd(true)
            channel.enableLights(true)
            notificationManager.createNotificationChannel(channel)
        }

        // SD Card
        val storageDirectories = UtilsApps.getSdCardPaths(this, true)
        // A null result counts as zero paths; with fewer than two paths, the stored URI is reset
        // to "".
        if ((storageDirectories?.size ?: 0) < 2) {
            UtilsApps.putString("URI", "")
        } else {
            // The second path, at index 1, is taken as the SD card folder that checkFolder tests.
            val path = storageDirectories?.get(1) ?: ""
            val isValid = Operations.checkFolder(File(path), this)
            val uriTreeSD = UtilsApps.getString("URI")
            // A URI that is already stored is kept; the reset only happens when none is stored and
            // checkFolder did not return 2.
            if (uriTreeSD == null) {
                if (isValid != 2) {
                    UtilsApps.putString("URI", "")
                }
            }
        }
        val builder = AdRequest.Builder()
        val adRequest = builder.build()
        // Clears any earlier ad before the new load, so the interstitial reference stays null
        // until FullAdLoadCallback gets a result.
        AdManager.interstitialAd = null

        InterstitialAd.load(
            this,
            getString(R.string.admob_full_ads),
            adRequest,
            FullAdLoadCallback(this)
        )
    }
}
