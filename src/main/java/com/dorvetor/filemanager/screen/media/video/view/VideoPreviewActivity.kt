/*
 * Plays videos from a list held by the application object, starting at the index passed in the
 * intent. initData reads the list and position, then playCurrentVideo releases any earlier player
 * and builds a new one for mVideoList[mPos]. When a video ends, playNext asks advancePosition to
 * move mPos according to mTypeRepeat, then plays the new entry or closes the screen. mPos,
 * mVideoList, mAudioPlayer and mTypeRepeat are shared by these methods. onPause and onResume
 * switch playback and the keep-screen-on flag, and onDestroy releases the player.
 */
package com.dorvetor.filemanager.screen.media.video.view

import android.content.pm.ActivityInfo
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.ui.TimeBar
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.base.BaseActivity
import com.dorvetor.filemanager.screen.media.audio.view.PlayAudioActivity
import com.dorvetor.filemanager.screen.media.video.model.PosVideoModel
import com.dorvetor.filemanager.screen.media.video.model.VideoModel

import unnamed.ActivityVideoPreviewBinding
import unnamed.ActionClickListener6
import unnamed.ControllerVisibilityListener
import unnamed.ClickHandler2
import unnamed.LockClickListener
import unnamed.MultiClickListener
import unnamed.PreviewClickListener
import unnamed.ClickHandler
import unnamed.ClickActionHandler
import unnamed.MultiClickListener2
import unnamed.ViewClickListener
import unnamed.RotateClickListener
import unnamed.ActionClickListener9
import unnamed.VideoPlaylistSheet
import unnamed.gone
import unnamed.visible

import java.util.ArrayList
import java.util.Collections
import androidx.viewbinding.ViewBindings
import org.greenrobot.eventbus.EventBus
import androidx.core.content.ContextCompat

class VideoPreviewActivity : BaseActivity<ActivityVideoPreviewBinding>(), Player.Listener {
	/**
	 * Current player, replaced on every playCurrentVideo call and released and nulled in
	 * onDestroy; the playback calls check it for null.
	 */
	@JvmField
	var mAudioPlayer: ExoPlayer? = null
	/**
	 * Read from the key_safe_open_video extra; when true, initData hides the share icon and its
	 * label.
	 */
	@JvmField
	var mIsSafeOpen: Boolean = false
	@JvmField
	var mIsLock = false
	/**
	 * When true, each new player built in playCurrentVideo starts with volume 0.
	 */
	@JvmField
	var mIsFullScreen = false
	/**
	 * Set in initViews from the current player's volume, or 0 when no player exists yet.
	 */
	@JvmField
	var mVolume: Float = 0f
	@JvmField
	var mVideoListSheet: VideoPlaylistSheet? = null
	/**
	 * Replaced in initData by the list the caller stored in the application object.
	 */
	@JvmField
	var mVideoList = ArrayList<VideoModel>()
	/**
	 * Index of the playing video in mVideoList; it stays -1 unless the intent carries
	 * key_video_position.
	 */
	@JvmField
	var mPos: Int = -1
	// 0 = off, 1 = repeat one, 2 = repeat all
	@JvmField
	var mTypeRepeat = REPEAT_OFF
	
	override fun initViews() {
		// Pauses the music service and sets its notification to the play icon, so that music does
		// not keep playing under the video.
		PlayAudioActivity.isPlaying = false
		PlayAudioActivity.musicService?.mediaPlayer?.pause()
		PlayAudioActivity.musicService?.showNotification(R.drawable.play_icon)
		val player = mAudioPlayer
		mVolume = if (player == null) {
			0f
		} else {
			player.volume
		}
		
		findViewById<AppCompatImageView>(R.id.iv_play_pause).setOnClickListener(ClickHandler(this, 5))
		
		findViewById<AppCompatImageView>(R.id.iv_mute).setOnClickListener(MultiClickListener(this, 3))
		
		findViewById<AppCompatImageView>(R.id.iv_rotate).setOnClickListener(RotateClickListener(this))
		contentBinding?.ivLock?.setOnClickListener(LockClickListener(this))
		
		contentBinding?.ivBack?.setOnClickListener(ActionClickListener6(this, 0))
		
		val seekBar = findViewById<DefaultTimeBar>(R.id.exo_progress)
		// Only onScrubMove seeks, so the video follows every scrub position; onScrubStop and onScrubStart leave the
		// position unchanged.
		seekBar.addListener(object : TimeBar.OnScrubListener {
			override fun onScrubMove(timeBar: TimeBar, position: Long) {
				mAudioPlayer?.seekTo(position)
			}
			
			override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
			
			}
			
			override fun onScrubStart(timeBar: TimeBar, position: Long) {
			
			}
		})
		
		findViewById<AppCompatImageView>(R.id.iv_repeat).setOnClickListener(ViewClickListener(this, 0))
		
		findViewById<AppCompatImageView>(R.id.iv_next).setOnClickListener(PreviewClickListener(this))
		findViewById<AppCompatImageView>(R.id.iv_prev).setOnClickListener(MultiClickListener2(this, 2))
		
		findViewById<AppCompatImageView>(R.id.iv_share).setOnClickListener(ActionClickListener9(this, 3))
		
		findViewById<AppCompatImageView>(R.id.iv_info).setOnClickListener(ClickHandler2(this, 5))
		
		findViewById<AppCompatImageView>(R.id.iv_playlist).setOnClickListener(ClickActionHandler(this, 3))
		contentBinding?.playerView?.setControllerVisibilityListener(ControllerVisibilityListener(this))
	}
	
	/**
	 * Must run before any playback call, because playCurrentVideo indexes mVideoList with mPos.
	 */
	override fun initData() {
		mVideoList = MainApplication.instance!!.videoList
		mPos = intent.getIntExtra("key_video_position", mPos)
		mIsSafeOpen = intent.getBooleanExtra("key_safe_open_video", false)
		Log.d("TAG", "pos:$mPos")
		// In safe-open mode both the share icon and its label are hidden; otherwise only the icon
		// is made visible.
		if (mIsSafeOpen) {
			findViewById<AppCompatImageView>(R.id.iv_share)?.gone()
			findViewById<View>(R.id.tv_share)?.gone()
		} else {
			findViewById<AppCompatImageView>(R.id.iv_share)?.visible()
		}
		// With an empty list no player is built, so mAudioPlayer stays null and later pause and
		// play calls do nothing.
		if (mVideoList.isEmpty()) {
			return
		}
		playCurrentVideo()
	}
	
	override fun initListeners() {
		window.statusBarColor = ContextCompat.getColor(this, R.color.black)
		window.navigationBarColor = ContextCompat.getColor(this, R.color.black)
		setLightStatusBar(true)
		// The toolbar's own title is turned off; tvTitle shows the video name instead.
		setSupportActionBar(contentBinding?.toolbar)
		supportActionBar?.setDisplayShowTitleEnabled(false)
	}
	
	/**
	 * Looks up each required child in a fixed order. The first lookup that returns null skips the
	 * rest and falls through to the exception.
	 */
	override fun createBinding(): ActivityVideoPreviewBinding {
		val view = layoutInflater.inflate(R.layout.activity_video_preview, null, false)
		// Id of the view being looked up, reported when it is missing
		var id = R.id.group_lock
		val groupLock = ViewBindings.findChildViewById(view, R.id.group_lock) as Group?
		if (groupLock != null) {
			id = R.id.iv_back
			val ivBack = ViewBindings.findChildViewById(view, R.id.iv_back) as AppCompatImageView?
			if (ivBack != null) {
				id = R.id.iv_lock
				val ivLock = ViewBindings.findChildViewById(view, R.id.iv_lock) as AppCompatImageView?
				if (ivLock != null) {
					id = R.id.player_view
					val playerView = ViewBindings.findChildViewById(view, R.id.player_view) as PlayerView?
					if (playerView != null) {
						id = R.id.toolbar
						val toolbar = ViewBindings.findChildViewById(view, R.id.toolbar) as Toolbar?
						if (toolbar != null) {
							id = R.id.tv_title
							val tvTitle = ViewBindings.findChildViewById(view, R.id.tv_title) as AppCompatTextView?
							if (tvTitle != null) {
								return ActivityVideoPreviewBinding(
									view as ConstraintLayout, groupLock, ivBack, ivLock, playerView, toolbar, tvTitle
								)
							}
						}
					}
				}
			}
		}
		// Reached only when a lookup failed; for example, a missing iv_lock leaves id at
		// R.id.iv_lock, and that resource name goes into the message.
		val resourceName = view.resources.getResourceName(id)
		throw NullPointerException("Missing required view with ID: $resourceName")
	}
	
	/**
	 * Plays mVideoList[mPos] on a newly built player, so the caller must first put mPos within the
	 * list.
	 */
	fun playCurrentVideo() {
		// The old player is released before the new one is built, and any exception is ignored so
		// it cannot stop the next video.
		try {
			mAudioPlayer?.release()
		} catch (e: Exception) {
		}
		
		contentBinding?.tvTitle?.text = mVideoList[mPos].name
		
		val newPlayer = SimpleExoPlayer.Builder(this).build()
		mAudioPlayer = newPlayer
		// Attaching the new player to the view lets the on-screen controller drive it.
		contentBinding?.playerView?.player = newPlayer
		// Sound stays off (mIsFullScreen) for the next video until the mute button turns it on.
		if (mIsFullScreen) newPlayer.volume = 0f
		val mediaItem = MediaItem.fromUri(mVideoList[mPos].path)
		val current = mAudioPlayer
		if (current != null) {
			// Replace the player's playlist with the current video
			val items = Collections.singletonList(mediaItem)
			current.setMediaItems(items)
		}
		// resumePlayback starts playback, swaps in the pause icon and keeps the screen on.
		mAudioPlayer?.prepare()
		resumePlayback()
		// The ended state advances with isAuto = true, which lets repeat-one replay the same video. Any
		// playback error shows a toast and closes the screen.
		mAudioPlayer?.addListener(object : Player.Listener {
			override fun onPlaybackStateChanged(state: Int) {
				if (state == Player.STATE_ENDED) {
					playNext(true, true)
				}
			}
			
			override fun onPlayerError(error: ExoPlaybackException) {
				Toast.makeText(this@VideoPreviewActivity, getString(R.string.video_error), Toast.LENGTH_SHORT).show()
				// Every exit restores sensor portrait before finishing.
				requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
				finish()
			}
		})
	}
	
	/**
	 * Nothing is played once the screen is finishing. Otherwise, with more than one video the
	 * current entry is played and its position reported. With a single video it replays under
	 * repeat-all (2), or under repeat-one (1) when the video ended on its own.
	 */
	fun playNext(isNext: Boolean, isAuto: Boolean) {
		// Both branches pass isNext to advancePosition as the direction.
		if (isNext) {
			advancePosition(true, isAuto)
		} else {
			advancePosition(false, isAuto)
		}
		// advancePosition may already have called finish at an end of the list, and this check
		// stops a new player being built for a closing screen.
		if (isFinishing) {
			return
		}
		// Example: with 3 videos, repeat off and mPos 1, pressing next gives mPos 2, plays that
		// video and posts PosVideoModel(2).
		if (mVideoList.size > 1) {
			playCurrentVideo()
			EventBus.getDefault().post(PosVideoModel(mPos))
		} else {
			// With one video, advancePosition has either kept mPos at 0 or already finished the
			// screen, so this only chooses between replaying and closing.
			if (mTypeRepeat == 2 || (mTypeRepeat == 1 && isAuto)) {
				playCurrentVideo()
			} else {
				requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
				finish()
			}
		}
	}
	
	fun pausePlayback() {
		findViewById<AppCompatImageView>(R.id.iv_play_pause).setImageResource(R.drawable.ic_control_play)
		mAudioPlayer?.pause()
		window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
	}
	
	fun resumePlayback() {
		findViewById<AppCompatImageView>(R.id.iv_play_pause).setImageResource(R.drawable.ic_control_pause)
		mAudioPlayer?.play()
		window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
	}
	
	/**
	 * Moves mPos one step forward or back. It wraps around only under repeat-all (2) and closes
	 * the screen at either end otherwise, leaving mPos unchanged.
	 */
	fun advancePosition(increment: Boolean, isAuto: Boolean) {
		when (mTypeRepeat) {
			// Repeat one: a video that ended on its own is played again
			1 -> {
				// A manual next or previous under repeat-one steps like repeat-off and closes the
				// screen at either end of the list.
				if (!isAuto) {
					if (increment) {
						if (mVideoList.size - 1 == mPos) {
							if (mTypeRepeat == 2) {
								mPos = 0
							} else {
								requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
								finish()
							}
						} else {
							mPos++
						}
					} else {
						if (mPos == 0) {
							if (mTypeRepeat == 2) {
								mPos = mVideoList.size - 1
							} else {
								requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
								finish()
							}
						} else {
							mPos--
						}
					}
				}
			}
			else -> {
				if (increment) {
					// Example: with 3 videos and mPos 2, repeat-all wraps to 0, while any other
					// mode closes the screen and leaves mPos at 2.
					if (mVideoList.size - 1 == mPos) {
						if (mTypeRepeat == 2) {
							Log.d("TAG", "mTypeRepeatA:" + 2)
							mPos = 0
						} else {
							requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
							finish()
						}
					} else {
						mPos++
					}
				} else {
					// At index 0, previous wraps to the last index under repeat-all and closes the
					// screen otherwise.
					if (mPos == 0) {
						if (mTypeRepeat == 2) {
							mPos = mVideoList.size - 1
						} else {
							requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
							finish()
						}
					} else {
						mPos--
					}
				}
			}
		}
	}
	
	override fun onBackPressed() {
		// Reports RESULT_OK to the caller, then restores portrait and closes, as the other exits
		// do.
		setResult(RESULT_OK)
		requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
		finish()
	}
	
	override fun onDestroy() {
		// The view is detached before release so it no longer holds the released player; nulling
		// the field turns later player calls into no-ops.
		contentBinding?.playerView?.player = null
		mAudioPlayer?.release()
		mAudioPlayer = null
		super.onDestroy()
	}
	
	override fun onPause() {
		super.onPause()
		// Also clears keep-screen-on while the screen is in the background.
		pausePlayback()
	}
	
	override fun onResume() {
		super.onResume()
		// Playback restarts on every return to the screen, even if the user had paused before
		// leaving.
		resumePlayback()
	}
	
	/**
	 * REPEAT_OFF is the starting value of mTypeRepeat.
	 */
	companion object {
		@JvmField
		val REPEAT_OFF = 0
	}
}
