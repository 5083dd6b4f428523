/*
 * Shares one WindowLayoutComponent registration per activity among any number of callbacks. Adding
 * a callback for an activity seen for the first time creates an ActivityLayoutConsumer and
 * registers it with the component, and later callbacks join that consumer. Both maps are changed
 * only under the backend lock and kept in step, and removing an activity's last callback
 * unregisters its consumer.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import androidx.window.extensions.layout.WindowLayoutComponent
import androidx.window.extensions.layout.WindowLayoutInfo
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantLock
import java.util.function.Consumer
import kotlin.concurrent.withLock

/**
 * [WindowLayoutAdapter] implementation that uses a [WindowLayoutComponent]
 * as its data source.
 */
internal class WindowLayoutBackend(
    private val component: WindowLayoutComponent
) : WindowLayoutAdapter {

    private val lock = ReentrantLock()
    private val activityConsumers =
        mutableMapOf<Activity, ActivityLayoutConsumer>()
    /**
     * Reverse lookup, so removal needs only the callback.
     */
    private val callbackActivities =
        mutableMapOf<ValueCallback<ContentState>, Activity>()

    override fun addWindowLayoutListener(
        activity: Activity,
        executor: Executor,
        callback: ValueCallback<ContentState>
    ) {
        lock.withLock {
            val consumer = activityConsumers[activity]
            if (consumer != null) {
                consumer.addListener(callback)
                callbackActivities[callback] = activity
            } else {
                val newConsumer = ActivityLayoutConsumer(activity)
                activityConsumers[activity] = newConsumer
                callbackActivities[callback] = activity
                newConsumer.addListener(callback)
                // The component is registered only for a new activity, after its first callback is
                // already in place.
                component.addWindowLayoutInfoListener(activity, newConsumer)
            }
        }
    }

    override fun removeWindowLayoutListener(callback: ValueCallback<ContentState>) {
        lock.withLock {
            // An unknown or already removed callback is ignored.
            val activity = callbackActivities[callback] ?: return
            val consumer = activityConsumers[activity] ?: return
            // The consumer's own lock is taken because accept iterates the listeners under it.
            consumer.lock.withLock {
                consumer.listeners.remove(callback)
            }
            callbackActivities.remove(callback)
            if (consumer.listeners.isEmpty()) {
                component.removeWindowLayoutInfoListener(consumer)
                activityConsumers.remove(activity)
            }
        }
    }

    @SuppressLint("NewApi")
    class ActivityLayoutConsumer(
        private val activity: Activity
    ) : Consumer<WindowLayoutInfo> {
        val listeners = mutableSetOf<ValueCallback<ContentState>>()
        val lock = ReentrantLock()
        /**
         * Holds the last mapped layout state, which is replayed to listeners that join later; it
         * stays null until the first layout arrives.
         */
        var lastLayoutInfo: ContentState? = null

        fun addListener(listener: ValueCallback<ContentState>) {
            lock.withLock {
                // Under the same lock as accept, a new listener gets the cached state once before
                // joining, so no update is missed or delivered twice.
                lastLayoutInfo?.let { listener.accept(it) }
                listeners.add(listener)
            }
        }

        override fun accept(value: WindowLayoutInfo) {
            lock.withLock {
                val newLayoutInfo = CompatUtils.mapWindowLayoutInfo(activity, value)
                lastLayoutInfo = newLayoutInfo
                listeners.forEach { it.accept(newLayoutInfo) }
            }
        }
    }
}
