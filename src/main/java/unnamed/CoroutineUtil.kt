/*
 * Gathers low-level helpers: a chained hash table whose bucket heads and links live in arrays of
 * the narrowest integer type, coroutine start and resume paths that install the thread context
 * around the body, 16-byte block padding and one-bit doubling, and byte and colour checks.
 * findEntryIndex walks and unlinks chains through readEntry, writeEntry and blendBits over a table
 * made by allocateArray. startCoroutine builds the coroutine object, then starts it in one of four
 * ways. The object declares no var fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.graphics.Color
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.startCoroutine
import kotlin.jvm.JvmField

/**
 * Singleton whose override methods serve the three implemented interfaces; the rest are standalone
 * helpers.
 */
object CoroutineUtil : ResultHandler, ErrorListener, ViewTransitionSupport {

    val COMPLETING_ALREADY = Symbol("COMPLETING_ALREADY")

    @JvmField
    val COMPLETING_WAITING_CHILDREN = Symbol("COMPLETING_WAITING_CHILDREN")

    val COMPLETING_RETRY = Symbol("COMPLETING_RETRY")
    val TOO_LATE_TO_CANCEL = Symbol("TOO_LATE_TO_CANCEL")
    val SEALED = Symbol("SEALED")
    val FALSE_STATE = BooleanHolder(false)
    val TRUE_STATE = BooleanHolder(true)

    val ZERO_ADAPTER = IntTagOne(0)
    val SIZE_TWO_ADAPTER = IntTagTwo(2)
    val SIZE_THREE_ADAPTER = IntTagThree(2)

    /**
     * Accepts only powers of two from 2 to 2^30 and returns the narrowest array for that many
     * slots: up to 256 gives ByteArray, up to 65536 ShortArray, otherwise IntArray; e.g. 512
     * yields ShortArray(512), while 6 or 1 throw. highestOneBit(i) equals i only when i has a
     * single set bit.
     */
    fun allocateArray(i: Int): Any {
        if (i < 2 || i > 1073741824 || Integer.highestOneBit(i) != i) {
            throw IllegalArgumentException(
                StringBuilder(52).append("must be power of 2 between 2^1 and 2^30: ")
                    .append(i).toString()
            )
        }
        if (i <= 256) {
            return ByteArray(i)
        }
        if (i <= 65536) {
            return ShortArray(i)
        }
        return IntArray(i)
    }

    fun buildRegex(s: String): String? = concatStrings(".", s, ",.", s, " *")

    /**
     * Adds the given context to the scope's context and starts the block in the mode i. Mode 2
     * makes a StandaloneCoroutine holding the block; any other value makes a ScopedCoroutine. The
     * same object is both receiver and completion, and it is returned in every mode.
     */
    fun startCoroutine(
        yr1: CoroutineScopeHolder,
        context: CoroutineContext = EmptyCoroutineContext,
        i: Int = 1,
        function: suspend CoroutineScopeHolder.() -> Unit
    ): Job {

        val isDebug = ThreadContextFactory.isDebug
        var context1 = yr1.coroutineContext + context
        val a1 = CoroutineDispatchers.defaultDispatcher
        // Skipped when the combined context is the dispatcher itself or already holds an
        // interceptor, so a caller's own dispatcher is kept.
        if (context1 !== a1 && context1.get(ContinuationInterceptor.Key) == null)
            context1 = context1.plus(a1)

        checkValid(i)

        val f1 = when (i) {
            2 -> StandaloneCoroutine(context1, function)
            else -> ScopedCoroutine(context1, true)
        }

        when (toIndex(i)) {
            // Creates the body unintercepted, wraps it in the context's interceptor and resumes it
            // with Unit; if that throws, the coroutine is completed with the failure before the
            // exception is rethrown.
            0 -> {
                var continuation: Continuation<Unit>
                try {
                    continuation = function.createCoroutineUnintercepted(f1, f1).intercepted()
                    resumeCancellableWith(continuation, Result.success(Unit), null)
                } catch (e: Throwable) {
                    f1.resumeWith(Result.failure(e))
                    throw e
                }
            }
            // Nothing is started here; the coroutine object is only returned.
            1 -> {}
            2 -> function.startCoroutine(f1, f1)
            // Runs the body at once on the calling thread with the coroutine's thread context
            // installed, restored in finally. A thrown exception completes the coroutine as
            // failed; a value returned without suspending completes it with that value, while
            // COROUTINE_SUSPENDED leaves completion to a later resume.
            3 -> {
                val continuation = probeCoroutineCreated(f1)
                val result = try {
                    val u = f1.context
                    val o2 = updateThreadContext(u, null)
                    try {
                        function.startCoroutineUninterceptedOrReturn(f1, continuation)
                    } finally {
                        restoreThreadContext(u, o2)
                    }
                } catch (e: Throwable) {
                    continuation.resumeWith(Result.failure(e))
                    return f1
                }
                if (result !== COROUTINE_SUSPENDED) {
                    @Suppress("UNCHECKED_CAST")
                    (continuation as Continuation<Any?>).resumeWith(
                        Result.success(
                            result
                        )
                    )
                }
            }
        }

        return f1
    }

    /**
     * Finds the entry matching key, and value too when values is non-null, unlinks it from its
     * bucket chain and returns its 0-based slot, or -1. Heads in table and links in nextIndices
     * are 1-based, 0 ending a chain; each nextIndices word keeps the next link under mask and hash
     * bits above it. Example: mask 7, hash 0x2B gives bucket 3; if table[3] is 5 and
     * nextIndices[4] is 0x2B, the high bits 0x28 match, and on an equal key table[3] becomes 3 and
     * 4 is returned.
     */
    fun findEntryIndex(
        key: Any?,
        value: Any?,
        mask: Int,
        table: Any?,
        nextIndices: IntArray,
        keys: Array<Any?>,
        values: Array<Any?>?
    ): Int {
        val hash = hashOf(key)
        val i1 = hash and mask
        var i2 = readEntry(table, i1)
        if (i2 == 0) {
            return -1
        }
        val i3 = mask.inv()
        val i4 = hash and i3
        var i5 = -1
        while (true) {
            val i6 = i2 - 1
            val i7 = nextIndices[i6]
            // The stored hash bits are compared first, so areEqual runs only for entries whose
            // bits match.
            if (i7 and i3 == i4 && areEqual(key, keys[i6]) && (values == null || areEqual(
                    value,
                    values[i6]
                ))
            ) {
                val i8 = i7 and mask
                // i5 is the previous slot, -1 while at the bucket head; blendBits rewrites only
                // its link bits and keeps its hash bits.
                if (i5 == -1) {
                    writeEntry(table, i1, i8)
                } else {
                    nextIndices[i5] = blendBits(nextIndices[i5], i8, mask)
                }
                return i6
            }
            i2 = i7 and mask
            if (i2 == 0) {
                return -1
            }
            i5 = i6
        }
    }

    /**
     * Turns the task's state into a success or failure Result and resumes with it. With
     * dispatchResume set, continuation must be a DispatchedContinuation or the cast throws
     * ClassCastException; its inner continuation runs with countOrElement installed, and the
     * thread context is restored afterwards unless a ThreadLocalState was created and reports no
     * restore is needed.
     */
    fun resumeWithResult(
        task: DispatchedTask<Any?>,
        continuation: Continuation<Any?>,
        dispatchResume: Boolean
    ) {
        var result: Result<Any?>
        val takeState = task.takeState()
        val e = task.getExceptionFromState(takeState)
        result = if (e != null) {
            Result.failure(e)
        } else {
            Result.success(task.getSuccessfulResult(takeState))
        }
        if (dispatchResume) {
            val v = continuation as DispatchedContinuation<Any?>
            val x1 = v.continuation
            val z1 = v.countOrElement
            val context = x1.context
            val o3 = updateThreadContext(context, z1)
            var fd: ThreadLocalState? = null
            if (o3 !== NO_THREAD_ELEMENTS) {
                fd = ThreadContextFactory.create(x1, context, o3)
            }
            try {
                v.continuation.resumeWith(result)
            } finally {
                if (fd == null || fd.needsRestore()) {
                    restoreThreadContext(context, o3)
                }
            }
        } else {
            continuation.resumeWith(result)
        }
    }

    /**
     * A non-Destroyable argument throws ClassCastException.
     */
    override fun release(o: Any?) = (o as Destroyable).destroy()

    /**
     * Narrow slots read as unsigned, so a byte written as 200 reads back as 200, not -56; any
     * other object is cast to IntArray.
     */
    fun readEntry(o: Any?, i: Int): Int = if (o is ByteArray) {
        o[i].toInt() and 255
    } else if (o is ShortArray) {
        o[i].toInt() and 65535
    } else {
        val iArr = o as IntArray
        iArr[i]
    }

    /**
     * Narrow arrays keep only the low 8 or 16 bits, so a value must fit the table's width to read
     * back unchanged.
     */
    fun writeEntry(o: Any?, i: Int, i1: Int) {
        if (o is ByteArray) {
            o[i] = i1.toByte()
        } else if (o is ShortArray) {
            o[i] = i1.toShort()
        } else {
            (o as IntArray)[i] = i1
        }
    }

    /**
     * Alpha is scaled from 0..255 to a fraction with three decimals; an alpha of 128 gives 128 /
     * 255.0, about 0.502.
     */
    fun colorToRgbaString(i: Int): String {
        return CommonConstants.format(
            "rgba(%d,%d,%d,%.3f)",
            Color.red(i),
            Color.green(i),
            Color.blue(i),
            Color.alpha(i) / 255.0
        )
    }

    /**
     * Pads fewer than 16 bytes to one block: 3 bytes keep indices 0..2, index 3 gets 0x80 and
     * 4..15 stay zero. A 16-byte input is rejected, so the marker index is always inside the
     * block.
     */
    fun padToBlock(bs: ByteArray): ByteArray {
        val length = bs.size

        require(length < 16) { "x must be smaller than a block." }

        val bs1 = bs.copyOf(16)

        // Mark the end of the data with a 0x80 byte; the rest stays zero.
        bs1[length] = 0x80.toByte()

        return bs1
    }

    /**
     * Shifts a 16-byte big-endian value left by one bit, then applies the xor below based on the
     * bit shifted out of byte 0; e.g. 0x80 followed by fifteen zeros gives fifteen zero bytes and
     * a last byte of 0x87.
     */
    fun doubleInField(bs: ByteArray): ByteArray {
        require(bs.size == 16) { "value must be a block." }
        val bs1 = ByteArray(16)

        for (i in 0 until 16) {
            // Byte plus Byte widens to Int, and "and 0xfe" applies after the addition, keeping the
            // low 8 bits of the doubled byte with bit 0 clear.
            bs1[i] = (bs[i] + bs[i] and 0xfe).toByte()

            if (i < 15) {
                // Set the bottom bit of the higher byte to the top bit of the
                // lower byte.
                bs1[i] = (bs1[i].toInt() or (bs[i + 1].toInt() shr 7 and 1)).toByte()
            }
        }

        // If the top bit of the first byte was set, the last byte is xored with 0x87.
        bs1[15] = (bs1[15].toInt() xor (bs[0].toInt() shr 7 and 0x1 * 0x87)).toByte()

        return bs1
    }

    fun isOneOrTwo(i: Int): Boolean = i == 1 || i == 2

    /**
     * Takes i1's bits where mask i2 is set and i's bits elsewhere; e.g. i 0x2B, i1 0x06, mask 7
     * gives 0x2E.
     */
    fun blendBits(i: Int, i1: Int, i2: Int): Int = i and i2.inv() or (i1 and i2)

    /**
     * True for 0..127, the bytes whose top bit is clear.
     */
    fun isAsciiByte(b: Byte): Boolean = b >= 0

    /**
     * -65 is 0xBF as a signed byte, so this is false only for 0x80..0xBF, the UTF-8 continuation
     * bytes.
     */
    fun isUtf8Start(b: Byte): Boolean = b > -65

    /**
     * Errors reported here are dropped.
     */
    override fun onFailure(e: Throwable) {}

    /**
     * SettingsHolder.key is read and its value discarded before the settings load.
     */
    override fun fetchConfig(): Any? {
        SettingsHolder.key
        return AppSettings.instance.settings.load()
    }


}
