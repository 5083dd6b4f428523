/*
 * Plays songs from the song list and position held statically in PlayAudioActivity, and keeps a
 * foreground media notification in step with that playback. A client binds first, which creates a
 * fresh MediaSessionCompat and returns a binder exposing this service. preparePlayer then loads
 * the song at currentPosition, records its id and calls showNotification. showNotification builds
 * the notification with previous/play/next/exit broadcasts to NotificationReceiver and, on Android
 * 10 and later, pushes duration and position into the session so the system can draw a seek bar.
 * mediaSession is lateinit and only set in onBind, so showNotification must not run before a bind.
 */
package com.dorvetor.filemanager.screen.media.audio.service

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.media.MediaMetadata
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.audio.model.AudioEvent
import com.dorvetor.filemanager.screen.media.audio.view.PlayAudioActivity
import com.dorvetor.filemanager.utils.SharedUtil
import unnamed.EventBusProvider

class MusicService : Service(), AudioManager.OnAudioFocusChangeListener {
    /**
     * Created lazily by preparePlayer and reused across songs; onDestroy releases it and sets it
     * back to null.
     */
    var mediaPlayer: MediaPlayer? = null
    lateinit var mediaSession: MediaSessionCompat
    internal var runnable: Runnable? = null
    var audioManager: AudioManager? = null
    private var binder = MyBinder()

    override fun onBind(intent: Intent?): IBinder {
        // Each bind releases the previous session before creating a new one, so only one session
        // is live; its token feeds the notification's MediaStyle.
        if (::mediaSession.isInitialized) mediaSession.release()
        mediaSession = MediaSessionCompat(baseContext, "My Music")
        return binder
    }

    inner class MyBinder : Binder() {
        fun currentService(): MusicService = this@MusicService
    }

    override fun onDestroy() {
        mediaPlayer?.release()
        mediaPlayer = null
        if (::mediaSession.isInitialized) mediaSession.release()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY lets the system recreate the service after killing it, possibly with a null
        // intent; nothing is read from the intent here.
        return START_STICKY
    }

    /**
     * Any failure here (bad path, index out of range, prepare error) is caught and ignored,
     * leaving currentSongId and the notification as they were.
     */
    fun preparePlayer() {
        try {
            if (mediaPlayer == null) mediaPlayer = MediaPlayer()
            // reset returns a reused player to the idle state so setDataSource is accepted;
            // prepare is synchronous and blocks until the file is ready.
            mediaPlayer!!.reset()
            mediaPlayer!!.setDataSource(
                PlayAudioActivity.songList[PlayAudioActivity.currentPosition].path
            )
            mediaPlayer!!.prepare()
            // The song lists mark this song as the one playing (next/previous from the bar or notification).
            PlayAudioActivity.currentSongId = PlayAudioActivity.songList[PlayAudioActivity.currentPosition].id
            showNotification(R.drawable.ic_pause_noti)
        } catch (e: Exception) {

        }
    }

    /**
     * img is the icon for the play/pause slot: callers pass ic_pause_noti while playing and
     * ic_play_noti while paused, so one slot toggles.
     */
    fun showNotification(img: Int) {
        val intent = Intent(baseContext, PlayAudioActivity::class.java)
        intent.putExtra("key_pos_audio", SharedUtil.getInt("CURRENT_POS_AUDIO_X"))
        intent.putExtra("class", "Notification")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Every PendingIntent uses request code DEFAULT_FLAG (0); the broadcast ones stay distinct
        // because their actions differ, and FLAG_UPDATE_CURRENT refreshes extras on each redraw.
        val contentIntent = PendingIntent.getActivity(
            this,
            DEFAULT_FLAG,
            intent,
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // These action strings must match the cases in NotificationReceiver.onReceive.
        val prevIntent = Intent(baseContext, NotificationReceiver::class.java).setAction("previous")
        val prevPendingIntent = PendingIntent.getBroadcast(
            baseContext,
            DEFAULT_FLAG,
            prevIntent,
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val playIntent = Intent(baseContext, NotificationReceiver::class.java).setAction("play")
        val playPendingIntent = PendingIntent.getBroadcast(
            baseContext,
            DEFAULT_FLAG,
            playIntent,
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val nextIntent = Intent(baseContext, NotificationReceiver::class.java).setAction("next")
        val nextPendingIntent = PendingIntent.getBroadcast(
            baseContext,
            DEFAULT_FLAG,
            nextIntent,
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val exitIntent = Intent(baseContext, NotificationReceiver::class.java).setAction("exit")
        val exitPendingIntent = PendingIntent.getBroadcast(
            baseContext,
            DEFAULT_FLAG,
            exitIntent,
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val musicPath = PlayAudioActivity.songList[PlayAudioActivity.currentPosition].path
        var image: ByteArray? = null
        // The retriever is released in finally, with release itself guarded, so a failed read
        // still frees it.
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            mediaMetadataRetriever.setDataSource(musicPath)
            image = mediaMetadataRetriever.embeddedPicture
        } catch (e: Exception) {

        } finally {
            try { mediaMetadataRetriever.release() } catch (e: Exception) { }
        }
        // Fall back to the default thumbnail when no embedded cover art could be read
        val bitmap: Bitmap? = if (image != null) {
            BitmapFactory.decodeByteArray(image, 0, image.size)
        } else {
            val resId = R.drawable.ic_thumb_default_audio
            BitmapFactory.decodeResource(resources, resId)
        }
        val notificationBuilderCompat =
            NotificationCompat.Builder(
                baseContext,
                "ALARM_SERVICE_CHANNEL"
            )

        notificationBuilderCompat.setContentIntent(contentIntent)
        notificationBuilderCompat.setContentTitle(
            PlayAudioActivity.songList[PlayAudioActivity.currentPosition].title
        )
        notificationBuilderCompat.setContentText(
            PlayAudioActivity.songList[PlayAudioActivity.currentPosition].artist
        )
        notificationBuilderCompat.setSmallIcon(R.drawable.ic_music_icon)
        notificationBuilderCompat.setLargeIcon(bitmap)
        val mediaStyleCompat = MediaStyle()
        mediaStyleCompat.setMediaSession(mediaSession.sessionToken)
        notificationBuilderCompat.setStyle(mediaStyleCompat)

        notificationBuilderCompat.setPriority(Notification.PRIORITY_HIGH)
        notificationBuilderCompat.setVisibility(Notification.VISIBILITY_PUBLIC)

        // The notification is rebuilt on every play, pause, skip and focus loss; this keeps those
        // redraws silent.
        notificationBuilderCompat.setOnlyAlertOnce(true)

        notificationBuilderCompat.addAction(
            R.drawable.ic_prev_noti,
            getString(R.string.txt_previous),
            prevPendingIntent
        )
        notificationBuilderCompat.addAction(
            img,
            getString(R.string.txt_play),
            playPendingIntent
        )
        notificationBuilderCompat.addAction(
            R.drawable.ic_next_noti,
            getString(R.string.txt_next),
            nextPendingIntent
        )
        notificationBuilderCompat.addAction(
            R.drawable.ic_close_noti,
            getString(R.string.txt_exit),
            exitPendingIntent
        )

        val notification: Notification = notificationBuilderCompat.build()
        // Reporting duration plus position with a speed of 1 (playing) or 0 (paused) lets the
        // system move the seek bar; state stays STATE_PLAYING, with speed carrying the pause. For
        // example, paused at 42,000 ms gives speed 0, so the bar holds at 42 s.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val playbackSpeed = if (PlayAudioActivity.isPlaying) 1F else 0F
            val mediaMetadata = MediaMetadataCompat.Builder()
                    .putLong(MediaMetadata.METADATA_KEY_DURATION, mediaPlayer!!.duration.toLong())
                    .build()
            mediaSession.setMetadata(mediaMetadata)

            mediaSession.setPlaybackState(
                PlaybackStateCompat.Builder()
                    .setState(PlaybackState.STATE_PLAYING, mediaPlayer!!.currentPosition.toLong(), playbackSpeed)
                    .setActions(PlaybackState.ACTION_SEEK_TO)
                    .setActiveQueueItemId(MediaSession.QueueItem.UNKNOWN_ID.toLong())
                    .build()
            )
            // The callback is replaced on every redraw and captures that redraw's playbackSpeed;
            // onSeekTo moves the player, then republishes the new position.
            mediaSession.setCallback(object: MediaSessionCompat.Callback() {
                override fun onSeekTo(pos: Long) {
                    mediaPlayer!!.seekTo(pos.toInt())
                    val playbackStateCompat = PlaybackStateCompat.Builder()
                        .setState(PlaybackState.STATE_PLAYING, mediaPlayer!!.currentPosition.toLong(), playbackSpeed)
                        .setActions(PlaybackState.ACTION_SEEK_TO)
                        .build()
                    mediaSession.setPlaybackState(playbackStateCompat)
                }
            })
        }

        // The same id each time makes every call replace the previous notification instead of
        // adding one.
        startForeground(13, notification)
    }

    /**
     * All focus-loss codes (permanent, transient and can-duck) are negative, so each of them
     * pauses here, while gains are ignored.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        if (focusChange <= 0) {
            EventBusProvider.getDefault().post(AudioEvent(5))
            PlayAudioActivity.isPlaying = false
            mediaPlayer!!.pause()
            showNotification(R.drawable.ic_play_noti)
        }
    }

    companion object {
        /**
         * Used as the request code for every PendingIntent in showNotification.
         */
        const val DEFAULT_FLAG = 0
    }
}
