/*
 * A base for subclasses only, since its constructor is protected. It reports no caller frame and
 * no stack trace element to coroutine stack walking. E always returns true, and P always ends by
 * throwing NullPointerException.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

open class SuspendContinuation<T> protected constructor() : f<T>(
    null, false, false
), CoroutineStackFrame {

    final override val callerFrame: CoroutineStackFrame?
        get() = null

    final override fun getStackTraceElement(): StackTraceElement? = null

    final override fun E(): Boolean {
        return true
    }

    override fun k(state: Any?) {
        su.k((null as Continuation<T>?)?.intercepted(), wp.c(state, null), null, 2)
    }

    override fun P(value: Any?) {
        wp.c(value, null)
        // there is no caller continuation to resume
        throw NullPointerException()
    }
}
