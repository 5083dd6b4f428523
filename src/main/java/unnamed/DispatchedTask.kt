/*
 * Abstract runnable that resumes a wrapped continuation with a state produced by subclasses. run
 * installs the continuation's thread context and turns takeState into either an exception or a
 * result through the two overridable getters. It then resumes and restores the context. Any
 * throwable from that work, plus one from taskContext.onComplete, is wrapped and sent to the
 * exception handlers for the delegate's context instead of escaping run.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal abstract class DispatchedTask<in T>(
    @JvmField public var resumeMode: Int
) : SchedulerTask() {
    abstract val delegate: Continuation<T>

    abstract fun takeState(): Any?

    open fun getExceptionFromState(state: Any?): Throwable? =
        (state as? CompletedExceptionally)?.cause

    @Suppress("UNCHECKED_CAST", "LeakingThis")
    open fun <T> getSuccessfulResult(state: Any?): T =
        state as T

    open fun onCancellation(state: Any?, cause: Throwable) {}
    public final override fun run() {
        val taskContext = this.taskContext
        var fatalException: Throwable? = null
        try {
            // The delegate must be a DispatchedContinuation here; any other type fails the cast
            // and ends up in the fatal path below.
            val delegate = delegate as DispatchedContinuation<T>
            val continuation = delegate.continuation
            val countOrElement = delegate.countOrElement
            val context = continuation.context
            val currentContextValue = updateThreadContext(context, countOrElement)
            val localState = if (currentContextValue !== NO_THREAD_ELEMENTS) {
                ThreadContextFactory.create(continuation, context, currentContextValue)
            } else {
                null
            }

            try {
                // Get the state and check for cancellation
                val stateValue = takeState()
                val exception = getExceptionFromState(stateValue)

                // Only get the job if we might be cancelled
                val jobCancellationCause = if (exception == null && CoroutineUtil.isOneOrTwo(resumeMode)) {
                    continuation.context[Job]
                } else {
                    null
                }

                // Check if the job was cancelled
                if (jobCancellationCause != null && !jobCancellationCause.isActive) {
                    val cancellationException = jobCancellationCause.getCancellationException()
                    onCancellation(stateValue, cancellationException)
                    // Resume with the cancellation exception
                    continuation.resumeWithException(cancellationException)
                } else {
                    // Normal resume
                    if (exception != null) {
                        continuation.resumeWithException(exception)
                    } else {
                        continuation.resume(getSuccessfulResult<T>(stateValue))
                    }
                }
            } finally {
                // Restore thread context if needed
                if (localState == null || localState.shouldRestore()) {
                    restoreThreadContext(context, currentContextValue)
                }
            }
        } catch (e: Throwable) {
            fatalException = e
        } finally {
            // onComplete runs even after a failure, and its own error is captured rather than
            // thrown, so both errors can be reported together.
            val finallyException = runCatching {
                taskContext.onComplete()
            }.exceptionOrNull()

            handleFatalException(fatalException, finallyException)
        }
    }

    /**
     * Example: if run throws A and onComplete throws B, A is reported with B suppressed. If only B
     * occurs, B is reported alone. With neither, nothing is reported.
     */
    fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception === null && finallyException === null) return
        if (exception !== null && finallyException !== null) {
            exception.addSuppressed(finallyException)
        }
        val cause = exception ?: finallyException
        val reason = CoroutineExceptionWrapper(
            "Fatal exception in coroutines machinery for $this. " +
                    "Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
            cause!!
        )

        CoroutineExceptionHandlers.handleException(delegate.context, reason)
    }
}
