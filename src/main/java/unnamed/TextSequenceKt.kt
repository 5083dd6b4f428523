/*
 * Gives two static helpers. concat appends five strings into a new StringBuilder, where a null
 * argument is appended as "null". iterator null-checks its sequence and function arguments, then
 * returns the sequence's iterator without applying the function.
 */
package unnamed

import kotlin.jvm.internal.Intrinsics

object TextSequenceKt {
    @JvmStatic
    fun concat(s1: String?, s2: String?, s3: String?, s4: String?, s5: String?): StringBuilder {
        return StringBuilder()
            .append(s1)
            .append(s2)
            .append(s3)
            .append(s4)
            .append(s5)
    }

    // Checks both arguments against the given parameter names before iterating.
    @JvmStatic
    fun iterator(sequence: Sequence<*>?, name1: String, function: Function1<*, *>?, name2: String): Iterator<*> {
        Intrinsics.checkNotNullParameter(sequence, name1)
        Intrinsics.checkNotNullParameter(function, name2)
        return sequence!!.iterator()
    }
}
