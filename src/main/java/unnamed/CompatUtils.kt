/*
 * Bundles unrelated helpers: static ASCII case comparison and conversion, MediaFormat setters,
 * conversion of window-extension folding features into pane states, checked Long-to-Int narrowing,
 * setup of a CsiWriter from a CsiConfiguration, and Long hashing. mapWindowLayoutInfo passes each
 * folding feature through mapOemFeature, which measures the current window in a way that depends
 * on the API level and keeps only features that span exactly one full window side. Instance
 * methods implement the digest, card, version, module and splitting interfaces. The card methods
 * all reach the CardBackground through getCardBackground, and setRadius finishes by calling
 * updatePadding so the padding follows the new radius and flags. The companion also holds a
 * default instance, a nullable cached instance and an ObjectPool.
 */
package unnamed

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.media.MediaFormat
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import androidx.cardview.widget.CardView
import androidx.window.extensions.layout.FoldingFeature
import androidx.window.extensions.layout.WindowLayoutInfo
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.Provider
import java.util.concurrent.atomic.AtomicBoolean
import javax.annotation.ParametersAreNonnullByDefault

/**
 * Utility class. Contains helper methods for common operations.
 */
@Deprecated(message = "") @ParametersAreNonnullByDefault public class CompatUtils: VersionProvider, DigestProvider, ViewUtilsCompat,
    SequenceSplitter, ViewTransitionSupport {
  public companion object {
    @JvmField public var cachedInstance: CompatUtils? = null

    @JvmField public val defaultInstance: CompatUtils = CompatUtils()

    @JvmField public val sharedPool: ObjectPool = ObjectPool(1)

    /**
     * Compares two sequences, ignoring the case of ASCII letters only.
     */
    @JvmStatic public fun equalsIgnoreCaseAscii(sequence1: CharSequence, sequence2: CharSequence): Boolean {
      var isMatch: Boolean
      var length = sequence1.length
      // The same reference matches at once and differing lengths never match, so the loop runs
      // only for sequences of equal length.
      if (sequence1 === sequence2) {
        isMatch = true
      } else if (length != sequence2.length) {
        isMatch = false
      } else {
        isMatch = true
        for (i in 0 until length) {
          val charTo = sequence1[i]
          val charAlt = sequence2[i]
          if (charTo != charAlt) {
            // OR 0x20 folds uppercase onto lowercase, and subtracting 0x61 maps letters to 0..25;
            // non-letters fall outside that range, and values below 'a' wrap high as a Char.
            // Example: 'Q' (0x51) gives 0x71 - 0x61 = 16, the same as 'q'.
            val lowerTo = ((charTo.code or 0x20) - 0x61).toChar()
            val lowerAlt = ((charAlt.code or 0x20) - 0x61).toChar()
            // Characters that differ match only when both are letters with the same index; '@'
            // (0x40) and '`' (0x60) both fold to 0x60, but the index wraps to 0xFFFF, so the
            // sequences stay unequal.
            if (lowerTo >= 0x1A.toChar() || lowerTo != lowerAlt) {
              isMatch = false
              break
            }
          }
        }
      }
      return isMatch
    }

    @JvmStatic public fun setIntegerIfValid(
      mediaFormat: MediaFormat,
      key: String,
      value: Int,
    ) {
      // -1 marks an absent value, so the key is left unset instead of being written.
      if (value != -1) {
        mediaFormat.setInteger(key, value)
      }
    }

    @JvmStatic public fun setCodecSpecificData(mediaFormat: MediaFormat, initializationData: List<ByteArray>) {
      // Each entry becomes its own buffer, keyed from the "csd-" prefix and its index in list
      // order; wrap shares the array without copying it.
      for (i in 0 until initializationData.size) {
        val buffer = ByteBuffer.wrap(initializationData[i])
        mediaFormat.setByteBuffer(ViewUtils2.concatWithIndex("csd-", i), buffer)
      }
    }

    /**
     * Converts ASCII lowercase letters to uppercase; other characters are left unchanged.
     */
    @JvmStatic public fun toUpperAscii(input: String): String {
      // When the input has no lowercase ASCII letter, the same String object is returned with no
      // copy; copying starts at the first lowercase letter, since no earlier character needs
      // changing.
      for (i in 0 until input.length) {
        if (input[i] in 'a'..'z') {
          val charArray = input.toCharArray()
          for (j in i until charArray.size) {
            if (charArray[j] in 'a'..'z') {
              val position = charArray[j].code
              // Clearing bit 0x20 uppercases the letter: 'a' 0x61 AND 0x5F is 0x41, 'A'.
              charArray[j] = (position and 0x5F).toChar()
            }
          }
          return String(charArray)
        }
      }
      return input
    }

    /**
     * Converts ASCII uppercase letters to lowercase; other characters are left unchanged.
     */
    @JvmStatic public fun toLowerAscii(input: String): String {
      // When the input has no uppercase ASCII letter, the same String object is returned
      // unchanged; otherwise the copy is converted from the first uppercase letter onward.
      for (i in 0 until input.length) {
        if (input[i] in 'A'..'Z') {
          val charArray = input.toCharArray()
          for (j in i until charArray.size) {
            if (charArray[j] in 'A'..'Z') {
              val position = charArray[j].code
              // Setting bit 0x20 lowercases the letter: 'A' 0x41 OR 0x20 is 0x61, 'a'.
              charArray[j] = (position or 0x20).toChar()
            }
          }
          return String(charArray)
        }
      }
      return input
    }

    /**
     * Returns null for feature types other than fold or hinge, for states other than flat or
     * half-opened, and for bounds that fail the window check below; otherwise it returns a
     * FoldingBounds built from the feature's own bounds.
     */
    @JvmStatic public fun mapOemFeature(activity: Activity, oemFeature: FoldingFeature): PaneTransitionState? {
      val lowerOrientation: FoldingBounds.Orientation
      if (oemFeature.getType() == FoldingFeature.TYPE_FOLD) {
        lowerOrientation = FoldingBounds.Orientation.FOLD
      } else if (oemFeature.getType() == FoldingFeature.TYPE_HINGE) {
        lowerOrientation = FoldingBounds.Orientation.HINGE
      } else {
        return null
      }
      val lowerState: PaneTransitionState.State
      if (oemFeature.getState() == FoldingFeature.STATE_FLAT) {
        lowerState = PaneTransitionState.State.FLAT
      } else if (oemFeature.getState() == FoldingFeature.STATE_HALF_OPENED) {
        lowerState = PaneTransitionState.State.HALF_OPENED
      } else {
        return null
      }
      val rect = oemFeature.getBounds()
      val left = rect.left
      val top = rect.top
      val right = rect.right
      val bottom = rect.bottom
      val windowBoundsRect: Rect
      // The window bounds come from window metrics on API 30 and above, from the hidden
      // configuration bounds on 29, from WindowMetricsCalculator on 28, and from the display size
      // below 28.
      val sdkInt = Build.VERSION.SDK_INT
      if (sdkInt >= 30) {
        windowBoundsRect = activity.windowManager.currentWindowMetrics.bounds
      } else if (sdkInt >= 29) {
        val configuration = activity.resources.configuration
        // Reads the hidden window configuration bounds; falls back to the API 28 computation.
        windowBoundsRect = try {
          val windowConfigurationField = Configuration::class.java.getDeclaredField("windowConfiguration")
          windowConfigurationField.isAccessible = true
          val windowConfiguration = windowConfigurationField.get(configuration)
          val configurationBounds = windowConfiguration.javaClass.getDeclaredMethod("getBounds").invoke(windowConfiguration)
          Rect(configurationBounds as Rect)
        } catch (e: NoSuchFieldException) {
          Log.w(WindowMetricsCalculator.TAG, e)
          WindowMetricsCalculator.computeWindowBoundsP(activity)
        } catch (e: NoSuchMethodException) {
          Log.w(WindowMetricsCalculator.TAG, e)
          WindowMetricsCalculator.computeWindowBoundsP(activity)
        } catch (e: IllegalAccessException) {
          Log.w(WindowMetricsCalculator.TAG, e)
          WindowMetricsCalculator.computeWindowBoundsP(activity)
        } catch (e: InvocationTargetException) {
          Log.w(WindowMetricsCalculator.TAG, e)
          WindowMetricsCalculator.computeWindowBoundsP(activity)
        }
      } else if (sdkInt >= 28) {
        windowBoundsRect = WindowMetricsCalculator.computeWindowBoundsP(activity)
      } else if (sdkInt >= 24) {
        windowBoundsRect = Rect()
        val defaultDisplay = activity.windowManager.defaultDisplay
        defaultDisplay.getRectSize(windowBoundsRect)
        if (!activity.isInMultiWindowMode) {
          val realSize = Point()
          defaultDisplay.getRealSize(realSize)
          // Adds the navigation bar back when it is the only gap to the real display size.
          val navigationBarHeight = WindowMetricsCalculator.getNavigationBarHeight(activity)
          // Example: a rect bottom of 2280, a navigation bar of 120 and a real height of 2400 give
          // a bottom of 2400; the bottom is tried before the right edge, and at most one edge is
          // extended.
          if (windowBoundsRect.bottom + navigationBarHeight == realSize.y) {
            windowBoundsRect.bottom = windowBoundsRect.bottom + navigationBarHeight
          } else if (windowBoundsRect.right + navigationBarHeight == realSize.x) {
            windowBoundsRect.right = windowBoundsRect.right + navigationBarHeight
          }
        }
      } else {
        val defaultDisplay = activity.windowManager.defaultDisplay
        val realSize = Point()
        defaultDisplay.getRealSize(realSize)
        windowBoundsRect = Rect()
        // The real size is used when both of its dimensions are nonzero; otherwise getRectSize
        // fills the rect.
        if (realSize.x != 0 && realSize.y != 0) {
          windowBoundsRect.right = realSize.x
          windowBoundsRect.bottom = realSize.y
        } else {
          defaultDisplay.getRectSize(windowBoundsRect)
        }
      }
      val windowBounds = WindowBounds(windowBoundsRect)
      val windowRect = Rect(windowBounds.left, windowBounds.top, windowBounds.right,
          windowBounds.bottom)
      // A feature is kept only when exactly one side spans the full window; empty bounds, no
      // full-length side, or two full-length sides are rejected. Example: in a 1080x2400 window, a
      // hinge at (0,1180,1080,1220) is 1080 wide and 40 high, so it passes.
      if ((bottom - top == 0 && right - left == 0) || (right - left != windowRect.width() && bottom - top != windowRect.height()) || (right - left < windowRect.width() && bottom - top < windowRect.height()) || (right - left == windowRect.width() && bottom - top == windowRect.height())) {
        return null
      }
      val foldingBounds = FoldingBounds(WindowBounds(oemFeature.getBounds()), lowerOrientation, lowerState)
      return foldingBounds
    }


    @JvmStatic public fun mapWindowLayoutInfo(activity: Activity, info: WindowLayoutInfo): ContentState {
      val oemFeatures = info.getDisplayFeatures()
      // Non-folding features, and folds that mapOemFeature rejects, are dropped; the remaining
      // features keep the order of the display features list.
      val features = oemFeatures.map { feature ->
        if (feature is FoldingFeature) mapOemFeature(activity, feature) else null
      }.filterNotNull()
      return ContentState(features)
    }

    @JvmStatic public fun toIntExact(value: Long): Int {
      // Truncation keeps the low 32 bits, so widening back differs only when the value was outside
      // the Int range; for example, 2147483648 becomes -2147483648 and the call throws.
      val result = value.toInt()
      if (result.toLong() != value) {
        throw IllegalArgumentException(MessageFormatter.format("Out of range: %s", value))
      }
      return result
    }

    @JvmStatic public fun configureCsi(csiWriter: CsiWriter, csiConfiguration: CsiConfiguration) {
      // The context must be set and afmaVersion must be non-empty (TextUtils.isEmpty treats null
      // as empty); both checks run before anything on the writer changes.
      if (csiConfiguration.context == null) {
        throw IllegalArgumentException("Context can't be null. Please set up context in CsiConfiguration.")
      }
      if (TextUtils.isEmpty(csiConfiguration.afmaVersion)) {
        throw IllegalArgumentException("AfmaVersion can't be null or empty. Please set up afmaVersion in CsiConfiguration.")
      }
      val context = csiConfiguration.context
      val afmaVersion = csiConfiguration.afmaVersion
      val sessionId = csiConfiguration.sessionId
      val extras = csiConfiguration.extras
      csiWriter.context = context
      csiWriter.afmaVersion = afmaVersion
      csiWriter.sessionId = sessionId
      // Each call replaces any earlier AtomicBoolean with a new one, seeded from the debug flag,
      // whose value must be a Boolean for the cast to succeed.
      csiWriter.debugEnabled = AtomicBoolean(false)
      csiWriter.debugEnabled!!.set(FlagProvider.debugFlag.value as Boolean)
      if (csiWriter.debugEnabled!!.get()) {
        // The debug file is set at the root of external storage only when debugging is on and that
        // directory is available; otherwise debugFile keeps its earlier value.
        val externalDir = Environment.getExternalStorageDirectory()
        if (externalDir != null) {
          csiWriter.debugFile = File(externalDir, "sdk_csi_data.txt")
        }
      }

      // Extras are added to the writer's map, overwriting entries with the same key and leaving
      // other existing entries in place.
      for ((key, value) in extras) {
        csiWriter.extras[key] = value
      }

      (ExecutorProvider.backgroundExecutor as ExecutorWrapper).delegate.execute(CsiTask(csiWriter, 2))
      // The CsiTask is submitted directly to the delegate of the background executor, cast to
      // ExecutorWrapper, before these three action params are filled in.
      csiWriter.actionParams["action"] = CsiValue.PRIMARY
      csiWriter.actionParams["ad_format"] = CsiValue.PRIMARY
      csiWriter.actionParams["e"] = CsiValue.SECONDARY
    }

    @JvmStatic public fun hashLong(value: Long): Int {
      // Folds the high 32 bits into the low ones with XOR, as Long.hashCode does; for example,
      // 0x100000001 gives 1 xor 1 = 0.
      return (value xor (value ushr 32)).toInt()
    }
  }

  /**
   * A null provider uses the default lookup across the installed providers; an unknown algorithm
   * throws NoSuchAlgorithmException, which is a GeneralSecurityException.
   */
  @Throws(GeneralSecurityException::class) public override fun getDigest(
    type: String,
    provider: Provider?,
  ): MessageDigest = if (provider == null) MessageDigest.getInstance(type) else MessageDigest.getInstance(type, provider)

  /**
   * Casts delegate to CardView.a and its a field to CardBackground, so any other type throws
   * ClassCastException; getRadius and getElevation read their values through this method.
   */
  public fun getCardBackground(delegate: CardDelegate): CardBackground {
    return (delegate as CardView.a).a as CardBackground
  }

  public fun getRadius(delegate: CardDelegate): Float {
    return getCardBackground(delegate).radius
  }

  public fun getElevation(delegate: CardDelegate): Float {
    return getCardBackground(delegate).elevation
  }

  public fun setRadius(delegate: CardDelegate, radius: Float) {
    val background = getCardBackground(delegate)
    val cardDelegate = delegate as CardView.a
    val useCompatPadding: Boolean = cardDelegate.`this$0`.getUseCompatPadding()
    val preventCornerOverlap: Boolean = cardDelegate.a()
    // The background is changed and redrawn only when the radius or either padding flag differs,
    // but the padding is recomputed on every call.
    if (radius != background.radius || background.useCompatPadding != useCompatPadding || background.preventCornerOverlap != preventCornerOverlap) {
      background.radius = radius
      background.useCompatPadding = useCompatPadding
      background.preventCornerOverlap = preventCornerOverlap
      background.updateBounds(null)
      background.invalidateSelf()
    }
    updatePadding(delegate)
  }

  public fun updatePadding(delegate: CardDelegate) {
    val cardDelegate = delegate as CardView.a
    // Without compat padding, all four sides are zero; otherwise the horizontal and vertical
    // padding come from the radius and elevation, rounded up (4.2 becomes 5), and are applied
    // symmetrically.
    if (!cardDelegate.`this$0`.getUseCompatPadding()) {
      cardDelegate.b(0, 0, 0, 0)
    } else {
      val maxRadius: Float = getCardBackground(delegate).radius
      val elevation: Float = getCardBackground(delegate).elevation
      val hPadding: Int = Math.ceil(CardMath.calculateHorizontalPadding(maxRadius, elevation, cardDelegate.a()).toDouble()).toInt()
      val vPadding: Int = Math.ceil(CardMath.calculateVerticalPadding(maxRadius, elevation, cardDelegate.a()).toDouble()).toInt()
      cardDelegate.b(hPadding, vPadding, hPadding, vPadding)
    }
  }
  public override fun getVersionCode(): Int {
    SettingsRegistry.defaultEntry
    return AppSettings.instance.getSettings().version.toInt()
  }

  /**
   * Always returns a single ModuleEntry(0).
   */
  public override fun createModules(): Array<ModuleFactory> {
    return arrayOf(ModuleEntry(0))
  }

  /**
   * Returns a SplitIterator built over this instance, the splitter and the text.
   */
  public override fun splitBy(splitter: TextSplitter, toSplit: CharSequence): Iterator<String> {
    return SplitIterator(this, splitter, toSplit)
  }
}
