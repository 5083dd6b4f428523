/*
 * Coroutine context element that carries a Throwable and is found by context[CrashContextElement]
 * through its companion key.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

public class CrashContextElement(
    @JvmField public val exception: Throwable
) : CoroutineContext.Element {

    public companion object Key : CoroutineContext.Key<CrashContextElement>

    override val key: CoroutineContext.Key<CrashContextElement>
        get() = Key
}
