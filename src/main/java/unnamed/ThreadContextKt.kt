/*
 * Installs and undoes the thread-local state of a coroutine context's ThreadContextElements, using
 * the three fold steps.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function2

/**
 * Marker returned when the context has no such elements, which makes restore a no-op.
 */
@JvmField
internal val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")

private val countAccumulator: Function2<Any?, CoroutineContext.Element, Any?> = CountAccumulator
private val threadStateFinder: Function2<ThreadContextElement<*>?, CoroutineContext.Element, ThreadContextElement<*>?> = ElementFinder
private val threadStateUpdater: Function2<ThreadState, CoroutineContext.Element, ThreadState> = StateUpdater

internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === NO_THREAD_ELEMENTS) return
    if (oldState is ThreadState) {
        // Restores the elements in reverse of the order in which updateThreadContext applied them.
        for (i in oldState.elements.size - 1 downTo 0) {
            val element = oldState.elements[i]!!
            element.restoreThreadContext(context, oldState.values[i])
        }
    } else {
        // In the single-element case, oldState is that element's saved value, and the element is
        // found again by folding.
        val element = context.fold<ThreadContextElement<*>?>(null, threadStateFinder) as ThreadContextElement<Any?>
        element.restoreThreadContext(context, oldState)
    }
}

internal fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // A non-null oldState is taken as an already computed count result: 0, an Int, or the single
    // element.
    val state = oldState ?: context.fold(0, countAccumulator)!!
    return when {
        state == 0 -> NO_THREAD_ELEMENTS
        state is Int -> context.fold(ThreadState(context, state), threadStateUpdater)
        else -> (state as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}
