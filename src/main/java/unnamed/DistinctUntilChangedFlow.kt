package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Emits an item only when its key differs from the key of the last emitted item. */
class DistinctUntilChangedFlow<T>(
    private val source: Flow<T>,
    @JvmField val keySelector: (T) -> Any?,
    @JvmField val areEquivalent: (Any?, Any?) -> Boolean,
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // The NOT_SET sentinel lets the first item through even when its key is null.
        var lastCheckedItem: Any? = CursorUtils.NOT_SET
        source.collect { item ->
            val key = keySelector.invoke(item)
            if (lastCheckedItem === CursorUtils.NOT_SET || !areEquivalent(lastCheckedItem, key)) {
                // The key is stored, not the item, so later items are compared by key only.
                lastCheckedItem = key
                collector.emit(item)
            }
        }
    }
}
