/*
 * Base for dispatchers that can be closed; its Key finds one in a coroutine context only when the
 * dispatcher is closeable.
 */
package unnamed

import java.io.Closeable
import kotlin.ExperimentalStdlibApi
import kotlin.coroutines.AbstractCoroutineContextKey

public abstract class CloseableDispatcher : DispatcherBase(), Closeable {

    @ExperimentalStdlibApi
    public companion object Key : AbstractCoroutineContextKey<DispatcherBase, CloseableDispatcher>(DispatcherBase.key, { it as? CloseableDispatcher })
}
