/*
 * Combines a logger that filters messages by Android log priority with static helpers shared
 * across screens. The helpers cover precondition checks that throw on failure, corner-distance and
 * interpolation math, a US-locale date/time formatter, and audio-playback control. The playback
 * helpers read and write PlayAudioActivity's static state (musicService, songList, currentPosition
 * and related flags). They report changes through EventBus, and setSongPosition also saves the new
 * position through SharedUtil. Callers that move through the queue therefore see the change both
 * as an event and in stored preferences.
 */
package unnamed

import android.util.Log
import com.dorvetor.filemanager.screen.media.audio.model.AudioEvent
import com.dorvetor.filemanager.screen.media.audio.model.PosAudioModel
import com.dorvetor.filemanager.screen.media.audio.view.PlayAudioActivity
import com.dorvetor.filemanager.utils.SharedUtil
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import org.greenrobot.eventbus.EventBus

/**
 * Logs under the FirebaseCrashlytics tag; the companion holds shared checks and the playback
 * helpers.
 */
open class CrashlyticsLogger() {

    /**
     * The tag argument is not stored; every log method writes under the fixed tag string.
     */
    constructor(tag: String) : this()

    companion object {
        @JvmField
        val KNOWN_BOX_TYPES = intArrayOf(
            1769172845, 1769172786, 1769172787, 1769172788, 1769172789, 1769172790, 1769172793,
            1635148593, 1752589105, 1751479857, 1635135537, 1836069937, 1836069938, 862401121,
            862401122, 862417462, 862417718, 862414134, 862414646, 1295275552, 1295270176,
            1714714144, 1801741417, 1295275600, 1903435808, 1297305174, 1684175153, 1769172332,
            1885955686
        )

        // The shared instance behaves like any other, since the tag passed here is discarded.
        @JvmField
        val logger = CrashlyticsLogger("FirebaseCrashlytics")

        // The message is turned into text with toString() only on failure; a null message becomes
        // the text "null".
        @JvmStatic
        fun checkArgument(expression: Boolean, errorMessage: Any?) {
            if (!expression) {
                throw IllegalArgumentException(errorMessage.toString())
            }
        }

        // The value is returned unchanged so the check can wrap an expression inline; 0 passes and
        // -1 throws with no message.
        @JvmStatic
        fun checkNonNegative(value: Int): Int {
            if (value < 0) {
                throw IllegalArgumentException()
            }
            return value
        }

        @JvmStatic
        fun checkNonNegative(value: Int, message: String?): Int {
            if (value < 0) {
                throw IllegalArgumentException(message)
            }
            return value
        }

        // The non-null return type lets callers use the result without further null handling.
        @JvmStatic
        fun checkNotNull(reference: Any?, errorMessage: Any?): Any {
            if (reference == null) {
                throw NullPointerException(errorMessage.toString())
            }
            return reference
        }

        // Unlike the argument checks, failure here is reported as IllegalStateException.
        @JvmStatic
        fun checkState(expression: Boolean, message: String?) {
            if (!expression) {
                throw IllegalStateException(message)
            }
        }

        @JvmStatic
        fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
            // Euclidean distance computed in double and narrowed to float, e.g. (0,0) to (3,4)
            // gives 5.
            return Math.hypot((x2 - x1).toDouble(), (y2 - y1).toDouble()).toFloat()
        }

        @JvmStatic
        fun distanceToFurthestCorner(
            pointX: Float,
            pointY: Float,
            left: Float,
            top: Float,
            right: Float,
            bottom: Float
        ): Float {
            var furthest = distance(pointX, pointY, left, top)
            val topRight = distance(pointX, pointY, right, top)
            val bottomRight = distance(pointX, pointY, right, bottom)
            val bottomLeft = distance(pointX, pointY, left, bottom)
            // The top-left distance is kept only if it is strictly the largest; otherwise the
            // largest of the other three wins. E.g. point (0,0) in rect 0,0,3,4 gives corners 0,
            // 3, 5, 4, so 5 is returned.
            if (!(furthest > topRight) || !(furthest > bottomRight) || !(furthest > bottomLeft)) {
                furthest = if (topRight > bottomRight && topRight > bottomLeft) {
                    topRight
                } else if (bottomRight > bottomLeft) {
                    bottomRight
                } else {
                    bottomLeft
                }
            }
            return furthest
        }

        // Stops playback, releases the player and detaches the music service.
        @JvmStatic
        fun releaseMusicService() {
            val service = PlayAudioActivity.musicService
            if (service != null) {
                // Nothing happens unless both the service and its player exist.
                if (service.mediaPlayer != null) {
                    // Static playback state is reset before the player is released, so readers
                    // never see a playing flag next to a released player.
                    PlayAudioActivity.currentSongId = ""
                    PlayAudioActivity.isPlaying = false
                    PlayAudioActivity.currentPosition = -1
                    PlayAudioActivity.musicService?.audioManager?.abandonAudioFocus(PlayAudioActivity.musicService)
                    // Passing true also removes the foreground notification.
                    PlayAudioActivity.musicService?.stopForeground(true)
                    PlayAudioActivity.musicService?.mediaPlayer!!.release()
                    PlayAudioActivity.musicService?.mediaPlayer = null
                    PlayAudioActivity.musicService = null
                    // Posted sticky so a subscriber registering later still receives the stop
                    // event.
                    EventBus.getDefault().postSticky(AudioEvent(3))
                }
            }
        }

        @JvmStatic
        fun classSimpleName(obj: Any): String {
            return obj.javaClass.simpleName
        }

        @JvmStatic
        fun hexAddress(obj: Any): String {
            // This is the identity hash in hex, so two equal objects usually print different
            // values.
            return Integer.toHexString(System.identityHashCode(obj))
        }

        @JvmStatic
        fun getUSDateTimeFormat(dateStyle: Int, timeStyle: Int): DateFormat {
            val builder = StringBuilder()
            // Styles 0–3 follow DateFormat's FULL, LONG, MEDIUM and SHORT; an unknown style throws
            // before any format is built.
            val datePattern = when (dateStyle) {
                0 -> "EEEE, MMMM d, yyyy"
                1 -> "MMMM d, yyyy"
                2 -> "MMM d, yyyy"
                3 -> "M/d/yy"
                else -> throw IllegalArgumentException("Unknown DateFormat style: $dateStyle")
            }
            val withDate = builder.append(datePattern).append(" ")
            val timePattern = when (timeStyle) {
                // FULL and LONG time styles share one pattern that includes the zone.
                0, 1 -> "h:mm:ss a z"
                2 -> "h:mm:ss a"
                3 -> "h:mm a"
                else -> throw IllegalArgumentException("Unknown DateFormat style: $timeStyle")
            }
            // E.g. dateStyle 2 and timeStyle 3 give "MMM d, yyyy h:mm a".
            val pattern = withDate.append(timePattern).toString()
            return SimpleDateFormat(pattern, Locale.US)
        }

        @JvmStatic
        fun lerp(start: Float, stop: Float, fraction: Float): Float {
            // E.g. lerp(10, 20, 0.25) = 0.25·20 + 0.75·10 = 12.5; fractions outside 0–1
            // extrapolate.
            return fraction * stop + (1.0f - fraction) * start
        }

        // Moves the current audio position according to the saved repeat mode
        // (1 = repeat one, 2 = repeat all) and stores the resulting song.
        @JvmStatic
        fun setSongPosition(isNext: Boolean, callback: ((Boolean) -> Unit)?, isEnd: Boolean) {
            val util = SharedUtil
            Log.d("TAG", "setSongPosition:${util.getInt("TYPE_AUDIO_REPEAT")}")
            if (util.getInt("TYPE_AUDIO_REPEAT") != 1) {
                // Repeat-all invokes the callback with false, then wraps at both ends. With three
                // songs, next from index 2 goes to 0 and previous from 0 goes to 2.
                if (util.getInt("TYPE_AUDIO_REPEAT") == 2) {
                    callback?.invoke(false)
                    if (isNext) {
                        val lastIndex = PlayAudioActivity.songList.size - 1
                        val current = PlayAudioActivity.currentPosition
                        if (lastIndex == current) {
                            Log.d("TAG", "posA:$current")
                            PlayAudioActivity.currentPosition = 0
                        } else {
                            PlayAudioActivity.currentPosition = current + 1
                            PlayAudioActivity.lastPausedSong = null
                            Log.d("TAG", "posB:${PlayAudioActivity.currentPosition}")
                        }
                    } else {
                        if (PlayAudioActivity.currentPosition == 0) {
                            PlayAudioActivity.currentPosition = PlayAudioActivity.songList.size - 1
                        } else {
                            PlayAudioActivity.currentPosition--
                        }
                    }
                } else if (isNext) {
                    if (PlayAudioActivity.songList.size - 1 == PlayAudioActivity.currentPosition) {
                        callback?.invoke(true)
                    } else {
                        callback?.invoke(false)
                        PlayAudioActivity.currentPosition++
                        PlayAudioActivity.lastPausedSong = null
                        Log.d("TAG", "posB:${PlayAudioActivity.currentPosition}")
                    }
                } else {
                    callback?.invoke(false)
                    if (PlayAudioActivity.currentPosition != 0) {
                        PlayAudioActivity.currentPosition--
                    }
                }
                EventBus.getDefault().post(PosAudioModel(PlayAudioActivity.currentPosition))
            } else {
                Log.d("TAG", "isEnd:$isEnd")
                Log.d("TAG", "mCurrentPosition:${PlayAudioActivity.currentPosition}")
                // In repeat-one mode a manual skip (isEnd false) wraps like repeat-all without
                // invoking the callback. A track ending (isEnd true) keeps the position, so the
                // same song is set again.
                if (!isEnd) {
                    if (isNext) {
                        val lastIndex = PlayAudioActivity.songList.size - 1
                        val current = PlayAudioActivity.currentPosition
                        if (lastIndex == current) {
                            PlayAudioActivity.currentPosition = 0
                        } else {
                            PlayAudioActivity.currentPosition = current + 1
                        }
                    } else {
                        if (PlayAudioActivity.currentPosition == 0) {
                            PlayAudioActivity.currentPosition = PlayAudioActivity.songList.size - 1
                        } else {
                            PlayAudioActivity.currentPosition--
                        }
                    }
                    EventBus.getDefault().post(PosAudioModel(PlayAudioActivity.currentPosition))
                } else {
                    callback?.invoke(false)
                }
            }
            // The position is saved on every path. A failure in setCurrentSong, such as an index
            // outside songList, is logged and does not propagate.
            util.putInt("CURRENT_POS_AUDIO_X", PlayAudioActivity.currentPosition)
            try {
                util.setCurrentSong(PlayAudioActivity.songList[PlayAudioActivity.currentPosition])
            } catch (e: Exception) {
                Log.e("setCurrentSong", e.toString())
            }
        }

    }

    /**
     * Priority 4 (INFO) and above always pass; lower priorities depend on Log.isLoggable for the
     * tag.
     */
    open fun isLoggable(priority: Int): Boolean = 4 <= priority || Log.isLoggable("FirebaseCrashlytics", priority)

    open fun logDebug(str: String) {
        // Debug (3) and verbose (2) output is gated by the tag's log level; warnings (5) and
        // errors (6) always pass.
        if (isLoggable(3)) Log.d("FirebaseCrashlytics", str, null)
    }

    open fun logError(str: String) {
        if (isLoggable(6)) Log.e("FirebaseCrashlytics", str, null)
    }

    open fun logVerbose(str: String) {
        if (isLoggable(2)) Log.v("FirebaseCrashlytics", str, null)
    }

    open fun logWarning(str: String) {
        if (isLoggable(5)) Log.w("FirebaseCrashlytics", str, null)
    }

    /**
     * The throwable may be null, in which case only the message is logged.
     */
    open fun logWarningWithCause(str: String, th: Throwable?) {
        if (isLoggable(5)) Log.w("FirebaseCrashlytics", str, th)
    }
}
