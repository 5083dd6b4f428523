/*
 * Acts as a fold step that keeps the first ThreadContextElement met in fold order and ignores
 * every later element. It returns null if the context holds none.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function2

internal object ElementFinder : Function2<ThreadContextElement<*>?, CoroutineContext.Element, ThreadContextElement<*>?> {
    override fun invoke(found: ThreadContextElement<*>?, element: CoroutineContext.Element): ThreadContextElement<*>? {
        var result = found
        if (result == null) {
            result = element as? ThreadContextElement<*>
        }
        return result
    }
}
