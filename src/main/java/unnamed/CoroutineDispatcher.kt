/*
 * Base class for coroutine dispatchers. It sits in a coroutine context under the
 * ContinuationInterceptor key and wraps each intercepted continuation in a ContinuationWrapper.
 * Subclasses decide how work is scheduled through dispatch.
 */
package unnamed

import kotlin.ExperimentalStdlibApi
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

abstract class CoroutineDispatcher :
    AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {

    /**
     * Every dispatcher except UnconfinedDispatcher reports that dispatch is needed, whatever the
     * context.
     */
    open fun isDispatchNeeded(context: CoroutineContext): Boolean = this !is UnconfinedDispatcher

    abstract fun dispatch(context: CoroutineContext, block: Runnable)

    final override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
        ContinuationWrapper(this, continuation)

    /**
     * The cast relies on the continuation having come from interceptContinuation above.
     */
    final override fun releaseInterceptedContinuation(continuation: Continuation<*>) {
        (continuation as ContinuationWrapper<*>).release()
    }

    override fun toString(): String = "${javaClass.simpleName}@${identityHashHex()}"

    /**
     * Polymorphic key: looking it up in a context yields the interceptor only when it is a
     * CoroutineDispatcher, otherwise null.
     */
    @ExperimentalStdlibApi
    companion object DispatcherKey :
        AbstractCoroutineContextKey<ContinuationInterceptor, CoroutineDispatcher>(ContinuationInterceptor,
            { element -> element as? CoroutineDispatcher })
}
