/*
 * Runs the full-screen audio player: it binds and starts MusicService, prepares a MediaPlayer for
 * the selected entry of a shared song list, and keeps the artwork, titles, seek bar and play/pause
 * icon in step with playback. Playback state lives in the companion object, so every instance of
 * this screen and the nested seek bar listener read and write the same list, position, flags and
 * service reference. initData picks a start path from the launch intent, and for a fresh launch
 * the player is built only once onServiceConnected fires. onCompletion rebuilds it for whatever
 * currentPosition then holds, and sticky AudioEvents received between onStart and onStop refresh
 * the screen.
 */
package com.dorvetor.filemanager.screen.media.audio.view

import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.Subscribe
import androidx.viewbinding.ViewBindings
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.imageview.ShapeableImageView
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.ads.NativeAdSmallBannerView
import com.dorvetor.filemanager.base.BaseActivity
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.screen.media.audio.model.AudioEvent
import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.screen.media.audio.service.MusicService
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.SharedUtil
import com.dorvetor.filemanager.utils.UtilsApps

import java.io.File

import org.greenrobot.eventbus.ThreadMode

import unnamed.ActionClickListener
import unnamed.CrashlyticsLogger
import unnamed.DispatchRunnable
import unnamed.EventBusProvider
import com.google.android.gms.ads.nativead.NativeAd
import unnamed.NativeAdLoader
import unnamed.ActionClickListener2
import unnamed.PlayerBinding
import unnamed.hide
import unnamed.show
import unnamed.showIf

class PlayAudioActivity : BaseActivity<PlayerBinding>(), MediaPlayer.OnCompletionListener, ServiceConnection {

    /**
     * Inflates the layout without a parent and looks up each child by id, so a layout missing any
     * of these ids fails here with that id's resource name instead of failing later on a null
     * view.
     */
    override fun createBinding(): PlayerBinding {
        val view = layoutInflater.inflate(R.layout.activity_play_audio, null, false)

        // Looks up a required child view and fails with its resource name when it is missing
        fun <T : View> requireView(id: Int): T {
            // The cast is unchecked, so a view of the wrong class is not caught here; it fails
            // with a ClassCastException where the typed local is assigned.
            @Suppress("UNCHECKED_CAST")
            return ViewBindings.findChildViewById<View>(view, id) as T?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        val clControl: ConstraintLayout = requireView(R.id.cl_control)
        val ivBack: AppCompatImageView = requireView(R.id.iv_back)
        val ivInfo: AppCompatImageView = requireView(R.id.iv_info)
        val ivNext: AppCompatImageView = requireView(R.id.iv_next)
        val ivPlayPause: AppCompatImageView = requireView(R.id.iv_play_pause)
        val ivPlaylist: AppCompatImageView = requireView(R.id.iv_playlist)
        val ivPrev: AppCompatImageView = requireView(R.id.iv_prev)
        val ivRepeat: AppCompatImageView = requireView(R.id.iv_repeat)
        val ivShare: AppCompatImageView = requireView(R.id.iv_share)
        val ivThumb: ShapeableImageView = requireView(R.id.iv_thumb)
        val nativeBannerAds: NativeAdSmallBannerView = requireView(R.id.native_banner_ads)
        val sbDuration: AppCompatSeekBar = requireView(R.id.sb_duration)
        val tvArtist: AppCompatTextView = requireView(R.id.tv_artist)
        val tvDurationEnd: AppCompatTextView = requireView(R.id.tv_duration_end)
        val tvDurationStart: AppCompatTextView = requireView(R.id.tv_duration_start)
        val tvName: AppCompatTextView = requireView(R.id.tv_name)
        val tvTitle: AppCompatTextView = requireView(R.id.tv_title)
        return PlayerBinding(
            view as ConstraintLayout, clControl,
            ivBack, ivInfo, ivNext, ivPlayPause, ivPlaylist,
            ivPrev, ivRepeat, ivShare, ivThumb, nativeBannerAds, sbDuration,
            tvArtist, tvDurationEnd, tvDurationStart, tvName, tvTitle
        )
    }

    override fun initViews() {
        // Next passes true and previous passes false into handleAudioFocus, which then prepares
        // and plays whatever currentPosition holds afterwards.
        contentBinding?.ivNext?.setOnClickListener {
            handleAudioFocus(true)
        }
        contentBinding?.ivPrev?.setOnClickListener {
            handleAudioFocus(false)
        }
        // The shared isPlaying flag picks the action, and pauseMusic and playMusic each flip it,
        // so repeated taps alternate.
        contentBinding?.ivPlayPause?.setOnClickListener {
            if (isPlaying) {
                pauseMusic()
            } else {
                playMusic()
            }
        }
        contentBinding?.ivRepeat?.setOnClickListener {
            // Cycles none -> one -> all -> none
            val type = when (repeatMode) {
                0 -> 1
                1 -> 2
                2 -> 0
                else -> 0
            }
            // ActionClickListener(6) moves repeatMode to the next mode, sets the icon and saves it.
            ActionClickListener(this, 6).onClick(it)
        }
        contentBinding?.ivShare?.setOnClickListener {
            // Shares the current song's path; currentPosition must index songList here or the
            // lookup throws.
            val file = File(songList[currentPosition].path)
            UtilsApps.openMoreShare(this, arrayListOf(file.path))
        }
        contentBinding?.ivInfo?.setOnClickListener {
            InfoCurrentSongFragment().show(supportFragmentManager, "InfoCurrentSongFragment")
        }
        contentBinding?.ivPlaylist?.setOnClickListener {
            // foregroundActivity is set to this screen in initListeners, so this branch is taken
            // whenever this screen has been set up.
            if (foregroundActivity is PlayAudioActivity) {
                ActionClickListener2(this, 6).onClick(it)
            } else {
                startActivity(Intent(applicationContext, PlayAudioActivity::class.java))
            }
        }
        contentBinding?.ivBack?.setOnClickListener {
            onBackPressed()
        }
        contentBinding?.sbDuration?.setOnSeekBarChangeListener(SeekBarListener())
    }

    override fun initData() {
        // The list is the application's own instance rather than a copy, so changes made here or
        // there are seen by both.
        songList = MainApplication.instance!!.songList
        // The current shared position is the fallback, so a launch without the extra keeps the
        // last song; on a first launch that is -1.
        currentPosition = intent.getIntExtra("key_pos_audio", currentPosition)
        isSafeOpen = intent.getBooleanExtra("key_safe_open_audio", false)
        Log.d("devuser01", "mCurrentPosition:${currentPosition}")
        when (repeatMode) {
            0 -> contentBinding?.ivRepeat?.setImageResource(R.drawable.ic_control_repeat)
            1 -> contentBinding?.ivRepeat?.setImageResource(R.drawable.ic_control_repeat_one)
            2 -> contentBinding?.ivRepeat?.setImageResource(R.drawable.ic_control_repeat_all)
        }

        // The share button shows only when the intent marks the file as opened from the safe area;
        // the Notification branch recomputes this from the song path.
        if (isSafeOpen) {
            contentBinding?.ivShare?.show()
        } else {
            contentBinding?.ivShare?.hide()
        }
        // With no songs there is nothing to index, so no service is started and the screen stays
        // unfilled.
        if (songList.isEmpty()) return
        // A content-scheme launch starts the service and returns, so the "class" extra is ignored
        // for such intents.
        when (intent.data?.scheme) {
            "content" -> {
                startMusicService()
                return
            }
        }
        // Only MusicAdapter, ItemOther and content launches start the service, which leads to
        // onServiceConnected preparing a new player; Notification and NowPlaying only redraw from
        // the existing player.
        when (intent.getStringExtra("class")) {
            "MusicAdapter" -> {
                Log.d("devuser01", "MusicAdapter")
                startMusicService()
            }
            "Notification" -> {
                Log.d("devuser01", "Notification")
                // With a saved song, the list is scanned for an equal entry and the last match
                // wins; with none, the saved index is used, and if neither matches the previous
                // position stays.
                if (null == SharedUtil.getCurrentSong()) {
                    currentPosition = SharedUtil.getInt("CURRENT_POS_AUDIO_X")
                } else {
                    songList.forEachIndexed { index, value ->
                        if (SharedUtil.getCurrentSong() == value) {
                            currentPosition = index
                        }
                    }
                }
                updateUi()
                // Reads the existing player directly, so musicService and its mediaPlayer must
                // already be set from an earlier bind or these !! calls throw.
                contentBinding?.tvDurationStart?.text =
                    UtilsApps.millisecondToFullTime(musicService!!.mediaPlayer!!.currentPosition)
                contentBinding?.tvDurationEnd?.text =
                    UtilsApps.millisecondToFullTime(musicService!!.mediaPlayer!!.duration)
                contentBinding?.sbDuration?.progress = musicService!!.mediaPlayer!!.currentPosition
                contentBinding?.sbDuration?.max = musicService!!.mediaPlayer!!.duration
                Log.d("devuser01", "name:${songList[currentPosition].title}")
                if (isPlaying) {
                    contentBinding?.ivPlayPause?.setImageResource(R.drawable.ic_control_pause)
                } else {
                    contentBinding?.ivPlayPause?.setImageResource(R.drawable.ic_control_play)
                }
                // Recomputes the safe flag from the path, because a notification launch carries no
                // safe-open extra of its own.
                isSafeOpen = songList[currentPosition].path.contains(Constant.dataSafe)
                if (isSafeOpen) {
                    contentBinding?.ivShare?.show()
                } else {
                    contentBinding?.ivShare?.hide()
                }
            }
            "NowPlaying" -> {
                Log.d("devuser01", "NowPlaying")
                updateUi()
                contentBinding?.tvDurationStart?.text =
                    UtilsApps.millisecondToFullTime(musicService!!.mediaPlayer!!.currentPosition)
                contentBinding?.tvDurationEnd?.text =
                    UtilsApps.millisecondToFullTime(musicService!!.mediaPlayer!!.duration)
                contentBinding?.sbDuration?.progress = musicService!!.mediaPlayer!!.currentPosition
                contentBinding?.sbDuration?.max = musicService!!.mediaPlayer!!.duration
                Log.d("TAG", "name:${songList[currentPosition].title}")
                if (isPlaying) {
                    contentBinding?.ivPlayPause?.setImageResource(R.drawable.ic_control_pause)
                } else {
                    contentBinding?.ivPlayPause?.setImageResource(R.drawable.ic_control_play)
                }
            }
            "ItemOther" -> {
                Log.d("devuser01", "ItemOther")
                // Stores the IS_OTHER flag before the service starts, so it is already saved when
                // onServiceConnected runs.
                SharedUtil.putBoolean("IS_OTHER", true)
                startMusicService()
            }
        }
    }


    override fun initListeners() {
        // Stored in a static field with the leak lint suppressed; it keeps pointing at this
        // instance until another screen replaces it.
        foregroundActivity = this
        // The loader is created lazily once and then reused by every later instance.
        if (NativeAdLoader.instance == null) {
            NativeAdLoader.instance = NativeAdLoader()
        }
        NativeAdLoader.instance!!.loadNativeAd(this, object : NativeAdLoader.LoadCallback {
            override fun onAdLoaded(nativeAd: NativeAd) {
                // The ad view is shown only on a successful load and hidden on failure, so no
                // empty slot stays visible.
                contentBinding?.nativeBannerAds?.showIf(true)
                contentBinding?.nativeBannerAds?.setNativeAd(nativeAd)
            }

            override fun onAdFailed() {
                contentBinding?.nativeBannerAds?.showIf(false)
            }
        })

        window.statusBarColor = ContextCompat.getColor(this, R.color.black)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.black)
        setLightStatusBar(true)
    }

    fun updatePlayPauseIcon() {
        if (isPlaying) {
            contentBinding?.ivPlayPause?.setImageResource(R.drawable.ic_control_pause)
        } else {
            contentBinding?.ivPlayPause?.setImageResource(R.drawable.ic_control_play)
        }
    }

    /**
     * Follows the MediaPlayer state order: reset returns the player to Idle, setDataSource is only
     * valid in Idle, and the synchronous prepare must finish before duration can be read or start
     * called.
     */
    fun createMediaPlayer() {
        try {
            // If musicService is null, the ?. calls do nothing until the first !! below throws,
            // which sends control to the error branch.
            if (musicService?.mediaPlayer == null) musicService?.mediaPlayer = MediaPlayer()
            musicService?.mediaPlayer?.reset()
            musicService?.mediaPlayer?.setDataSource(songList[currentPosition].path)

            musicService?.mediaPlayer?.prepare()
            contentBinding?.tvDurationStart?.text =
                UtilsApps.millisecondToFullTime(musicService?.mediaPlayer!!.currentPosition)
            contentBinding?.tvDurationEnd?.text =
                UtilsApps.millisecondToFullTime(musicService?.mediaPlayer!!.duration)
            contentBinding?.sbDuration?.progress = 0
            // The seek bar works in milliseconds: a 215000 ms track gives max 215000, so dragging
            // to the middle yields progress 107500 and seekTo(107500).
            contentBinding?.sbDuration?.max = musicService!!.mediaPlayer!!.duration
            // Registers this screen for completion, so the end of a track runs onCompletion here.
            musicService?.mediaPlayer?.setOnCompletionListener(this)
            currentSongId = songList[currentPosition].id

            playMusic()
            Log.d("TAG", "createMediaPlayer")
            hasPlayerError = false
            // The position and song are saved only after preparing and starting succeed, so a file
            // that fails to open never becomes the saved song.
            SharedUtil.putInt("CURRENT_POS_AUDIO_X", currentPosition)
            SharedUtil.setCurrentSong(songList[currentPosition])
        } catch (e: Exception) {
            hasPlayerError = true
            Toast.makeText(this, getString(R.string.file_error), Toast.LENGTH_SHORT).show()
            CrashlyticsLogger.releaseMusicService()
        }
    }

    fun startMusicService() {
        val intent = Intent(this, MusicService::class.java)
        // The result records whether binding was requested, so onDestroy unbinds only a real
        // binding; startService keeps the service running after this screen unbinds.
        serviceBound = bindService(intent, this, BIND_AUTO_CREATE)
        startService(intent)
        // Fills the title, artist and art right away from currentPosition, before the connection
        // callback builds the player.
        updateUi()
    }

    fun pauseMusic() {
        // The flag is set before the notification update, so the notification gets the play icon
        // while paused and the pause icon while playing.
        isPlaying = false
        musicService?.mediaPlayer?.pause()
        contentBinding?.ivPlayPause?.setImageResource(R.drawable.ic_control_play)
        musicService?.showNotification(R.drawable.ic_play_noti)
    }

    fun playMusic() {
        isPlaying = true
        musicService?.mediaPlayer?.start()
        contentBinding?.ivPlayPause?.setImageResource(R.drawable.ic_control_pause)
        musicService?.showNotification(R.drawable.ic_pause_noti)
    }

    /**
     * Both branches share one pattern: the callback may set isFocusLost and pause, and the check
     * right after sees only a value the callback set before setSongPosition returned.
     */
    fun handleAudioFocus(focusGained: Boolean) {
        if (focusGained) {
            CrashlyticsLogger.setSongPosition(true, { value ->
                isFocusLost = value
                pauseMusic()
            }, false)
            // When isFocusLost is false, the UI is redrawn and a new player is prepared and
            // started for the current position.
            if (!isFocusLost) {
                updateUi()
                createMediaPlayer()
            }
        } else {
            CrashlyticsLogger.setSongPosition(false, { value ->
                isFocusLost = value
                pauseMusic()
            }, false)
            if (!isFocusLost) {
                updateUi()
                createMediaPlayer()
            }
        }
    }

    /**
     * An index outside songList, such as the initial -1, throws here and closes the screen rather
     * than showing stale fields.
     */
    fun updateUi() {
        try {
            // Glide is tied to the application context, so the request is not cancelled with this
            // activity; the placeholder shows while loading and when the song has no art.
            contentBinding?.ivThumb?.let { image ->
                Glide.with(MainApplication.instance!!)
                    .load(songList[currentPosition].artUri)
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.ic_thumb_default_audio)
                            .centerCrop()
                    )
                    .into(image)
            }
            contentBinding?.tvArtist?.text = songList[currentPosition].artist
            contentBinding?.tvName?.text = songList[currentPosition].title
            Log.d("TAG", "setLayout:${songList[currentPosition].title}")
            Log.d("TAG", "setLayout:${contentBinding}")
        } catch (e: Exception) {
            finish()
        }
    }

    /**
     * Sticky delivery replays the last posted AudioEvent when onStart registers, and MAIN mode
     * runs the handler on the UI thread so views can be changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onAudioEventChange(audioEvent: AudioEvent) {
        when (audioEvent.typeEvent) {

            1 -> {
                updatePlayPauseIcon()
            }

            // Unlike updateUi, this path has no catch, so it relies on a non-null binding, a bound
            // service with a player, and a valid currentPosition.
            2, 4 -> {
                Glide.with(applicationContext)
                    .load(songList[currentPosition].artUri)
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.ic_thumb_default_audio)
                            .centerCrop()

                    )
                    .into(contentBinding!!.ivThumb)

                contentBinding?.tvDurationStart?.text =
                    UtilsApps.millisecondToFullTime(musicService!!.mediaPlayer!!.currentPosition)
                contentBinding?.tvDurationEnd?.text =
                    UtilsApps.millisecondToFullTime(musicService!!.mediaPlayer!!.duration)
                contentBinding?.sbDuration?.progress = musicService!!.mediaPlayer!!.currentPosition
                contentBinding?.sbDuration?.max = musicService!!.mediaPlayer!!.duration
                contentBinding?.tvName?.text = songList[currentPosition].title
                contentBinding?.tvArtist?.text = songList[currentPosition].artist
            }

            3 -> {
                finish()
            }

            // Only the flag and the icon change here; the player itself is not touched by this
            // handler.
            5 -> {
                contentBinding?.ivPlayPause?.setImageResource(R.drawable.ic_control_play)
                isPlaying = false
            }

            6 -> {
                updatePlayPauseIcon()
            }
        }

    }

    /**
     * Nested rather than inner, so it holds no reference to the activity and reaches playback only
     * through the companion fields.
     */
    class SeekBarListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Only user drags seek, so progress set by code during refreshes does not jump the
            // player; the notification is re-sent with the icon matching isPlaying.
            if (fromUser) {
                musicService?.mediaPlayer!!.seekTo(progress)
                musicService?.showNotification(if (isPlaying) R.drawable.ic_pause_noti else R.drawable.ic_play_noti)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}
        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    }


    /**
     * As the task root there is no screen behind this one, so MainActivity is started before this
     * screen finishes; otherwise RESULT_OK is set for the caller.
     */
    override fun onBackPressed() {
        if (isTaskRoot) {
            val mainIntent = Intent(this, MainActivity::class.java)
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(mainIntent)
            finish()
        } else {
            setResult(RESULT_OK)
            super.onBackPressed()
        }
    }

    override fun onCompletion(mp: MediaPlayer?) {
        // The third argument differs from the button path; the same callback pattern decides,
        // through isFocusLost, whether the next player is prepared or playback pauses.
        CrashlyticsLogger.setSongPosition(true, { value ->
            isFocusLost = value
        }, true)
        if (!isFocusLost) {
            Log.d("TAG", "onCompletion")
            createMediaPlayer()
            updateUi()
        } else {
            pauseMusic()
        }
        // Event type 1 tells every registered subscriber, this screen included, to refresh its
        // play/pause icon.
        EventBusProvider.getDefault().post(AudioEvent(1))
    }

    override fun onPause() {
        super.onPause()
        // After a failed prepare the current entry is not recorded; a bad index is logged and
        // ignored.
        if (!hasPlayerError) {
            try {
                lastPausedSong = songList[currentPosition]
            } catch (e: Exception) {
                Log.d("TAG", "onPause-Error-CurrentSong:${e.message}")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Redraws from the shared state, because playback may have changed while the screen was
        // hidden; a bad index closes the screen.
        try {
            if (isPlaying) {
                contentBinding?.ivPlayPause?.setImageResource(R.drawable.ic_control_pause)
            } else {
                contentBinding?.ivPlayPause?.setImageResource(R.drawable.ic_control_play)
            }
            contentBinding?.tvName?.text = songList[currentPosition].title
            contentBinding?.tvArtist?.text = songList[currentPosition].artist
        } catch (e: Exception) {
            finish()
            Log.d("TAG", "PlayAudioEx:${e.message}")
        }
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // The service reference, audio manager and focus request are set only on the first
        // connection; requestAudioFocus takes musicService as the focus change listener.
        if (musicService == null) {
            musicService = (service as MusicService.MyBinder).currentService()
            musicService?.let {
                it.audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
            }
            musicService?.let {
                it.audioManager?.requestAudioFocus(
                    musicService,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN
                )
            }
        }
        // Runs on every connection, so each bind prepares and starts the song at currentPosition
        // again from its beginning.
        createMediaPlayer()
        musicService?.let {
            // The runnable is stored on the service and posted on the main looper with no delay,
            // so it runs after this callback returns.
            it.runnable = DispatchRunnable(it, 2)
            Handler(Looper.getMainLooper()).postDelayed(it.runnable, 0)
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // Clearing the reference lets the next onServiceConnected take the new binder instead of
        // keeping a dead one.
        musicService = null
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop means AudioEvents reach this screen only
        // while it is started; the sticky replay covers events posted while it was stopped.
        EventBusProvider.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBusProvider.getDefault().unregister(this)
    }

    /** Set once startMusicService has bound this screen; the binding ends with the screen, the started service plays on. */
    private var serviceBound = false

    override fun onDestroy() {
        super.onDestroy()
        // unbindService throws IllegalArgumentException for a connection that is not bound, so the
        // flag guards it.
        if (serviceBound) unbindService(this)
    }

    companion object {
        /**
         * Static fields outlive each activity, so a new instance resumes with the previous song
         * list, position and service.
         */
        @SuppressLint("StaticFieldLeak")
        var foregroundActivity: Activity? = null
        var musicService: MusicService? = null
        var isPlaying: Boolean = false
        var currentSongId: String = ""
        var isFocusLost: Boolean = false
        var lastPausedSong: SongModel? = null
        var hasPlayerError: Boolean = false
        var isSafeOpen: Boolean = false
        var songList: ArrayList<SongModel> = ArrayList()
        /**
         * -1 means no song has been chosen; using it as an index throws, which updateUi and
         * onResume answer by finishing.
         */
        var currentPosition: Int = -1
        /**
         * Read from preferences once, when the companion object is first loaded; the values 0, 1
         * and 2 select the repeat, repeat-one and repeat-all icons in initData.
         */
        var repeatMode: Int = SharedUtil.getInt("TYPE_AUDIO_REPEAT", 0)
    }
}
