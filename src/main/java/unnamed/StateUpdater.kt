/*
 * Acts as a fold step that activates each ThreadContextElement on the current thread. It stores
 * the returned value and the element at the same index of ThreadState, then advances the index.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function2

internal object StateUpdater : Function2<ThreadState, CoroutineContext.Element, ThreadState> {
    override fun invoke(state: ThreadState, element: CoroutineContext.Element): ThreadState {
        if (element is ThreadContextElement<*>) {
            val contextElement = element as ThreadContextElement<Any?>
            val value = contextElement.updateThreadContext(state.context)
            val index = state.index
            state.values[index] = value
            state.index = index + 1
            state.elements[index] = contextElement
        }
        return state
    }
}
