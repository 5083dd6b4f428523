package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** Coroutine context element without data, looked up by its own key. */
class ScopedContextElement() : AbstractCoroutineContextElement(ElementKey) {
    /**
     * The companion object is the key, so the element is looked up as
     * context[ScopedContextElement].
     */
    companion object ElementKey : CoroutineContext.Key<ScopedContextElement>
}
