/*
 * Cancellation exception that records the Job it belongs to, compares instances by message, job
 * and cause, and skips capturing a stack trace.
 */
package unnamed

import java.util.concurrent.CancellationException

import kotlin.jvm.JvmField

class JobCancellationException(
    message: String,
    cause: Throwable?,
    @JvmField val job: Job
) : CancellationException(message) {
    init {
        if (cause != null)
            // The cause is attached here because CancellationException's constructor takes only a
            // message.
            initCause(cause)
    }

    override fun equals(other: Any?): Boolean =
        other === this ||
            other is JobCancellationException &&
            other.message == message &&
            other.job == job &&
            other.cause == cause

    override fun hashCode(): Int =
        (message!!.hashCode() * 31 + job.hashCode()) * 31 + (cause?.hashCode() ?: 0)

    override fun toString(): String =
        "${super.toString()}; job=$job"

    // Skips capturing the stack trace.
    override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }
}
