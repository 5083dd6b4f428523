/*
 * Acts as a fold step that tallies ThreadContextElements. The result stays 0 when there are none,
 * becomes the element itself when there is exactly one, and becomes the count from two onward.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function2

internal object CountAccumulator : Function2<Any?, CoroutineContext.Element, Any?> {
    override fun invoke(state: Any?, element: CoroutineContext.Element): Any? {
        var result = state
        if (element is ThreadContextElement<*>) {
            // An element held as state means one was already seen, so the next element makes the
            // count two.
            val count = if (state !is Int) 1 else state
            result = if (count == 0) element else count + 1
        }
        return result
    }
}
