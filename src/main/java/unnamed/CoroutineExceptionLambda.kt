/*
 * When invoked, runs handler with element and passes any exception that call produced to the
 * coroutine exception handling for context; the cause argument itself is not used.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

class CoroutineExceptionLambda(
    @JvmField val handler: Function1<Any?, Unit>,
    @JvmField val element: Any?,
    @JvmField val context: CoroutineContext
) : Lambda<Unit>(1), (Throwable) -> Unit {

    override fun invoke(cause: Throwable) {
        val exception = DrawableUtils.callCatchingException(handler, element, null)
        if (exception != null) {
            CoroutineExceptionHandlers.handleException(context, exception)
        }
    }
}
