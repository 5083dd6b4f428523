package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Narrows a coroutine context element to a [CloseableDispatcher], or null when it is another kind.
 */
object CoroutineElementCaster : Function1<CoroutineContext.Element, CloseableDispatcher?> {
    /**
     * as? returns null for any other element instead of throwing.
     */
    override fun invoke(element: CoroutineContext.Element): CloseableDispatcher? =
            (element as? CloseableDispatcher)
}
