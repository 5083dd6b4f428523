/*
 * Reports a value with a message according to a mode: it throws a prebuilt error, logs, or does
 * nothing, and then returns null.
 */
package unnamed

import kotlin.NoWhenBranchMatchedException

class ValueValidator<T : Any>(
    val value: T,
    val tag: String,
    val message: String,
    val logger: c01,
    val verificationMode: d12.a
) : d12<T>() {

    val error: yl2

    init {
        // The error is built once here, so its trace reflects construction, not the later a()
        // call.
        val error = yl2(b(value, message))
        // Drop the two topmost frames so the trace starts at the caller
        error.stackTrace = error.stackTrace.drop(2).toTypedArray()
        this.error = error
    }

    override fun a(): T? {
        when (verificationMode.ordinal) {
            0 -> throw error
            1 -> logger.a(tag, b(value, message))
            2 -> {}
            else -> throw NoWhenBranchMatchedException()
        }
        return null
    }

    /**
     * Further conditions are ignored; the same object is returned.
     */
    override fun c(message: String, condition: (T) -> Boolean): d12<T> {
        return this
    }
}
