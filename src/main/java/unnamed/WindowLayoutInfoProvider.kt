/*
 * Turns window layout callbacks into a cold Flow. Each collection registers a consumer feeding a
 * channel and re-emits its items, then unregisters once collection ends.
 */
package unnamed

import android.app.Activity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class WindowLayoutInfoProvider(
    val windowMetricsCalculator: WindowMetricsSource,
    val windowBackend: WindowLayoutAdapter
) : WindowLayoutInfoSource {

    override fun windowLayoutInfo(activity: Activity): Flow<ContentState> = flow {
        val channel = InfoChannel<ContentState>(10, 2, null)
        val consumer = InfoConsumer(channel)
        windowBackend.registerLayoutChangeCallback(
            activity,
            Runnable::run,
            consumer
        )
        try {
            for (info in channel) {
                emit(info)
            }
        } finally {
            // finally also runs on cancellation, so the callback never outlives its collector.
            windowBackend.unregisterLayoutChangeCallback(consumer)
        }
    }
}
