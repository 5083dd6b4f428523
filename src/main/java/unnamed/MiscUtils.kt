/*
 * Small static helpers: byte-to-unsigned conversion, null-checked iteration, string joining,
 * logged appends and an int-to-name lookup.
 */
package unnamed

import android.util.Log
import kotlin.jvm.internal.Intrinsics

object MiscUtils {

    @JvmStatic
    fun applyUnsignedByte(bytes: ByteArray, index: Int, block: (UByte) -> Any?) : Any? {
        // A signed byte of -1 reaches block as 255u.
        return block(bytes[index].toUByte())
    }

    @JvmStatic
    fun concatStrings(
        prefix: String?,
        key1: String?,
        key2: String?,
        key3: String?,
        key4: String?
    ): String {
        // Null arguments appear as the text "null" rather than throwing.
        return prefix + key1 + key2 + key3 + key4
    }

    @JvmStatic
    fun iterateChecked(iterable: Iterable<*>?, iterableName: String?, block: Function1<*, *>?, blockName: String?) : Iterator<*> {
        // Each check throws with the given name when its argument is null, so the later !! cannot
        // fail.
        Intrinsics.checkNotNullParameter(iterable, iterableName)
        Intrinsics.checkNotNullParameter(block, blockName)
        return iterable!!.iterator()
    }

    @JvmStatic
    fun StringBuilder.appendAndLogError(first: Char, second: String?, tag: String?) {
        append(first).append(second)
        Log.e(tag, this.toString())
    }

    @JvmStatic
    fun typeNameOf(value: Int) : String = when (value) {
        1 -> "Document"
        2 -> "RenderOptions"
        else -> "null"
    }

}
