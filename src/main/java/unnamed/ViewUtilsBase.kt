/*
 * Groups view helpers, color math and small collection and string utilities in a class that
 * implements three interfaces. invokeSetFrame and setTransitionVisibility reach hidden View
 * members through reflection. Each looks its member up once and caches the result, or its absence,
 * in companion fields shared by every instance. interpolateColor blends two ARGB ints by
 * converting RGB to linear light with toLinear, mixing, and converting back with fromLinear. The
 * other companion helpers stand alone: density-based dp conversion, list building, C-style byte
 * escaping, and retrying a call with the Binder calling identity cleared.
 */
package unnamed

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.os.Binder
import android.util.Log
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.annotation.NonNull
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.GeneralSecurityException
import java.security.KeyPairGenerator
import java.security.Provider
import java.util.Collections
import java.util.Objects

open class ViewUtilsBase : ViewUtilsCompat, ViewTransitionSupport, KeyPairProvider {
    override fun onPreferencesChanged(
        changed: Boolean,
        context: Context,
        holder: PreferenceHolder
    ) {

    }

    /**
     * A null provider falls back to the default provider search for the algorithm name; otherwise
     * only the given provider is asked, and either call throws if the algorithm is unavailable
     * there.
     */
    @Throws(GeneralSecurityException::class)
    override fun getKeyPairGenerator(str: String, provider: Provider?): KeyPairGenerator {
        return if (provider == null) KeyPairGenerator.getInstance(str)
        else KeyPairGenerator.getInstance(str, provider)
    }

    override fun obtainSettings(): Any? = SettingsHolder.instance.get().obtainSettings()

    open fun invokeSetFrame(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        // The lookup runs only on the first call. The fetched flag is set even when the lookup
        // fails, so later calls skip reflection and, with setFrameMethod left null, do nothing.
        if (!setFrameMethodFetched) {
            try {
                setFrameMethod = View::class.java.getDeclaredMethod(
                    "setFrame",
                    Int::class.java, Int::class.java, Int::class.java, Int::class.java
                )
                setFrameMethod!!.isAccessible = true
            } catch (e: NoSuchMethodException) {
                Log.i("ViewUtilsBase", "Failed to retrieve setFrame method", e)
            }
            setFrameMethodFetched = true
        }

        val m = setFrameMethod
        if (m != null) {
            try {
                m.invoke(view, left, top, right, bottom)
            } catch (e: IllegalAccessException) {
            } catch (e: InvocationTargetException) {
                // An exception thrown inside setFrame is unwrapped from its
                // InvocationTargetException and rethrown as a RuntimeException carrying the
                // original cause.
                throw RuntimeException(e.cause)
            }

        }
    }

    open fun setTransitionVisibility(view: View, visibility: Int) {
        // This uses the same one-time lookup as invokeSetFrame: a missing mViewFlags field leaves
        // viewFlagsField null and the method does nothing.
        if (!viewFlagsFieldFetched) {
            try {
                viewFlagsField = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField!!.isAccessible = true
            } catch (e: NoSuchFieldException) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ")
            }

            viewFlagsFieldFetched = true
        }

        if (viewFlagsField != null) {
            try {
                // ANDing with -13 clears bits 2 and 3 (mask 12), and the OR writes the new value
                // there, so visibility is expected to be View.VISIBLE (0), INVISIBLE (4) or GONE
                // (8). For example, flags 0x1C with GONE give 0x18. Because the field is written
                // directly, none of setVisibility's side effects run.
                val currentFlags = viewFlagsField!!.getInt(view)
                // Replace the visibility bits (0xc) of mViewFlags
                viewFlagsField!!.setInt(view, currentFlags and -13 or visibility)
            } catch (e: IllegalAccessException) {
            }

        }
    }

    open fun clearTransform(view: View) {
        throw NullPointerException()
    }

    open fun getTransitionAlpha(view: View): Float {
        throw NullPointerException()
    }

    open fun saveNonTransitionAlpha(view: View) {
        throw NullPointerException()
    }

    open fun setAnimationMatrix(view: View, matrix: Matrix) {
        throw NullPointerException()
    }

    open fun setTransitionAlpha(view: View, alpha: Float) {
        throw NullPointerException()
    }

    open fun transformMatrixToGlobal(view: View, matrix: Matrix) {
        throw NullPointerException()
    }

    open fun transformMatrixToLocal(view: View, matrix: Matrix) {
        throw NullPointerException()
    }

    companion object {
        /**
         * These are static reflection caches, so every ViewUtilsBase instance and subclass shares
         * one lookup.
         */
        @JvmField
        var setFrameMethod: Method? = null
        @JvmField
        var setFrameMethodFetched: Boolean = false
        @JvmField
        var viewFlagsField: Field? = null
        @JvmField
        var viewFlagsFieldFetched: Boolean = false
        @JvmField
        val DEFAULT = ViewUtilsBase()
        @JvmField
        val pool = ObjectPool(1)
        @JvmField
        val SHARED = ViewUtilsBase()

        /**
         * Standard sRGB decoding from a 0..1 component to linear light uses a linear segment up to
         * 0.04045 and a 2.4 power curve above it. For example, 0.04 gives about 0.0031 and 0.5
         * gives about 0.214.
         */
        @JvmStatic
        fun toLinear(color: Float): Float {
            return if (color <= 0.04045f) color / 12.92f
            else Math.pow(((color + 0.055f) / 1.055f).toDouble(), 2.4000000953674316).toFloat()
        }

        /**
         * This is the inverse of toLinear: a linear segment up to 0.0031308, otherwise
         * 1.055·c^(1/2.4) − 0.055, so 0.214 maps back to about 0.5.
         */
        @JvmStatic
        fun fromLinear(color: Float): Float {
            return if (color <= 0.0031308f)
                12.92f * color
            else
                (Math.pow(color.toDouble(), 0.4166666567325592) * 1.0549999475479126 - 0.054999999701976776).toFloat()
        }

        @JvmStatic
        fun getDrawableFromResource(@NonNull con: Context, @DrawableRes @NonNull id: Int): Drawable? {
            return ContextCompat.getDrawable(con, id)
        }

        /**
         * Scales by display density and truncates toward zero, so 10dp at density 2.75 is 27.5 and
         * becomes 27 px. dpToPxInt does the same for an Int input.
         */
        @JvmStatic
        fun dpToPxFloat(@NonNull view: View, @Dimension dp: Float): Int{
            return (dp *  view.context.resources.displayMetrics.density).toInt()
        }

        @JvmStatic
        fun dpToPxInt(@NonNull view: View, @Dimension dp: Int): Int{
            return (dp *  view.context.resources.displayMetrics.density).toInt()
        }

        @JvmStatic
        fun interpolateColor(
            fraction: Float,
            @ColorInt startColor: Int,
            @ColorInt endColor: Int
        ): Int {
            // Equal colors come back unchanged, whatever the fraction.
            if (startColor == endColor) {
                return startColor
            }
            // ushr keeps alpha unsigned, so an opaque 0xFF alpha reads as 255 rather than the
            // negative value shr would give.
            val startA = (startColor ushr 24) / 255.0f
            var startR = (startColor shr 16 and 255) / 255.0f
            var startG = (startColor shr 8 and 255) / 255.0f
            var startB = (startColor and 255) / 255.0f
            val endA = (endColor ushr 24) / 255.0f
            var endR = (endColor shr 16 and 255) / 255.0f
            var endG = (endColor shr 8 and 255) / 255.0f
            var endB = (endColor and 255) / 255.0f

            // convert from sRGB to linear
            startR = toLinear(startR)
            startG = toLinear(startG)
            startB = toLinear(startB)

            endR = toLinear(endR)
            endG = toLinear(endG)
            endB = toLinear(endB)


            // compute the interpolated color in linear space
            var a = (startA + fraction * (endA - startA))
            // Only RGB is mixed in linear light; alpha is interpolated directly. A fraction of 0
            // yields the start channels and 1 yields the end channels.
            var r = startR + fraction * (endR - startR)
            var g = startG + fraction * (endG - startG)
            var b = startB + fraction * (endB - startB)

            // convert back to sRGB in the [0..255] range
            a *= 255.0f
            // Halfway from opaque black to opaque white, the linear 0.5 becomes about 0.735, or
            // 187.5 after scaling. The result is therefore 0xFFBCBCBC rather than the gamma-space
            // midpoint 0xFF808080.
            r = fromLinear(r) * 255.0f
            g = fromLinear(g) * 255.0f
            b = fromLinear(b) * 255.0f

            // Each channel is rounded to the nearest integer and shifted into its byte.
            return Math.round(a) shl 24 or (
                    Math.round(r) shl 16) or (
                    Math.round(g) shl 8) or Math.round(b)
        }

        @JvmStatic
        fun iteratorToArrayList(it: Iterator<Any?>): ArrayList<Any?>{
            val list = ArrayList<Any?>()
            while (it.hasNext()) {
                list.add(it.next())
            }
            return list
        }

        @SafeVarargs
        @JvmStatic
        fun newArrayList(vararg list: Any?): ArrayList<Any?> {
            // A null vararg array throws NullPointerException before anything is added.
            Objects.requireNonNull(list)
            val length = list.size
            SizeChecks.checkNonNegative(length, "arraySize")
            // Leave some spare room, saturated to the int range
            val capacity = length + 5L + length / 10
            // The capacity is computed as a Long, so length + 5 + length/10 cannot overflow Int
            // before clamping. For example, 20 elements give 20 + 5 + 2 = 27 slots.
            val size = if (capacity > Int.MAX_VALUE) Int.MAX_VALUE
            else if (capacity < Int.MIN_VALUE) Int.MIN_VALUE
            else capacity.toInt()
            val result = ArrayList<Any?>(size)
            Collections.addAll(result, *list)
            return result
        }

        @JvmStatic
        fun escapeBytes(bytes: ByteStringView): String {
            // The builder starts at the byte count, and each escape adds one to three extra
            // characters.
            val builder = StringBuilder(bytes.size())
            var i = 0
            while (i < bytes.size()) {
                val b = bytes.byteAt(i)
                when (b.toInt()) {

                    // Java does not recognize \a or \v, apparently.
                    0x07 -> builder.append("\\a")
                    0x08 -> builder.append("\\b")
                    0x0c -> builder.append("\\f")
                    0x0a -> builder.append("\\n")
                    0x0d -> builder.append("\\r")
                    0x09 -> builder.append("\\t")
                    0x0b -> builder.append("\\v")
                    0x5c -> builder.append("\\\\")
                    0x27 -> builder.append("\\\'")
                    0x22 -> builder.append("\\\"")
                    else -> if (b >= 0x20 && b <= 0x7e) {
                        builder.append(b.toChar())
                    } else {
                        builder.append('\\')
                        // The three octal digits come from bits 7-6, 5-3 and 2-0. Masking after
                        // ushr discards the sign extension, so byte 0xFF (-1) becomes \377 and
                        // 0x00 becomes \000.
                        builder.append(((b.toInt() ushr 6 and 3) + '0'.toInt()).toChar())
                        builder.append(((b.toInt() ushr 3 and 7) + '0'.toInt()).toChar())
                        builder.append(((b.toInt() and 7) + '0'.toInt()).toChar())
                    }
                }
                i++
            }
            return builder.toString()
        }

        @JvmStatic
        fun callWithClearedIdentity(paramIdentityCallable: IdentityCallable): Any? {
            // The callable first runs with the current identity. Only a SecurityException triggers
            // the retry; any other exception propagates.
            return try {
                paramIdentityCallable.call()
            } catch (e: SecurityException) {
                // Retry with the caller's identity cleared
                val identity = Binder.clearCallingIdentity()
                // The retry runs with the identity cleared. The finally block restores the
                // identity even if the retry throws, including a second SecurityException, which
                // is not caught.
                try {
                    paramIdentityCallable.call()
                } finally {
                    Binder.restoreCallingIdentity(identity)
                }
            }
        }

    }

}
