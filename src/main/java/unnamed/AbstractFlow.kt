package unnamed

import kotlin.coroutines.coroutineContext

abstract class AbstractFlow<T> : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            // SafeFlow is the only concrete flow, so its block is run directly
            (this as SafeFlow<T>).block.invoke(safeCollector)
        } finally {
            // This runs in finally, so it also happens when the block throws or is cancelled.
            safeCollector.releaseIntercepted()
        }
    }
}
