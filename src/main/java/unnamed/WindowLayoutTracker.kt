/*
 * Tracks window layout per activity on top of an optional backend. The backend reports changes to
 * LayoutListener, which caches the layout on each wrapper for that activity and dispatches it on
 * that wrapper's executor. addListener starts tracking for an activity's first callback and
 * replays the cached layout to later ones; removeListener stops tracking once an activity has no
 * callbacks left, all under one lock shared by every instance.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class WindowLayoutTracker(var backend: WindowLayoutBackend?) : WindowLayoutAdapter {

    /**
     * Copy-on-write lets the listener iterate while callbacks are added or removed under the lock.
     */
    val callbacks = CopyOnWriteArrayList<CallbackWrapper>()

    inner class LayoutListener : WindowLayoutBackend.LayoutChangeListener {
        @SuppressLint("SyntheticAccessor")
        override fun onWindowLayoutChanged(activity: Activity, newLayout: WindowLayoutInfo2) {
            for (callbackWrapper in callbacks) {
                if (callbackWrapper.activity != activity) {
                    continue
                }
                // Cached before dispatch so a callback added later for the same activity can be
                // given this layout at once.
                callbackWrapper.lastLayoutInfo = newLayout
                callbackWrapper.executor.execute(LayoutInfoDispatcher(callbackWrapper, newLayout))
            }
        }
    }

    init {
        val currentBackend = backend
        if (currentBackend != null) {
            currentBackend.setLayoutChangeListener(LayoutListener())
        }
    }

    override fun addListener(
        activity: Activity,
        executor: Executor,
        callback: ValueCallback<WindowLayoutInfo2>
    ) {
        lock.withLock {
            val currentBackend = backend
            if (currentBackend == null) {
                // Without a backend, an empty layout is reported right away
                val emptyLayout = WindowLayoutInfo2(emptyList())
                // A LayoutInfoConsumer gets the empty layout straight through its sink, skipping
                // the executor; nothing is kept in callbacks.
                if (callback is LayoutInfoConsumer) {
                    callback.sink.send(emptyLayout)
                } else {
                    executor.execute(LayoutInfoDispatcher(CallbackWrapper(activity, executor, callback), emptyLayout))
                }
                return@withLock
            }

            // Checked before adding, since afterwards the new wrapper would always count.
            val isActivityRegistered = callbacks.any { it.activity == activity }
            val wrapper = CallbackWrapper(activity, executor, callback)
            callbacks.add(wrapper)

            if (isActivityRegistered) {
                // The earliest wrapper for the activity supplies the cached layout; if none has
                // arrived yet, nothing is replayed and the new callback waits for the next change.
                val lastInfo = callbacks.firstOrNull { activity == it.activity }?.lastLayoutInfo
                if (lastInfo != null) {
                    wrapper.lastLayoutInfo = lastInfo
                    wrapper.executor.execute(LayoutInfoDispatcher(wrapper, lastInfo))
                }
            } else {
                currentBackend.startTracking(activity)
            }
        }
    }

    override fun removeListener(callback: ValueCallback<WindowLayoutInfo2>) {
        lock.withLock {
            if (backend == null) return
            
            val callbacksToRemove = ArrayList<CallbackWrapper>()
            for (wrapper in callbacks) {
                // Matched by identity, so a callback registered for several activities is removed
                // from all of them.
                if (wrapper.callback === callback) {
                    callbacksToRemove.add(wrapper)
                }
            }
            
            // Removed first so the check below sees only callbacks that remain.
            callbacks.removeAll(callbacksToRemove)
            
            for (wrapper in callbacksToRemove) {
                val activity = wrapper.activity
                // Unregister if this was the last callback for the activity
                val hasOtherCallbacks = callbacks.any { it.activity == activity }
                if (!hasOtherCallbacks) {
                    backend?.stopTracking(activity)
                }
            }
        }
    }

    class CallbackWrapper(
        val activity: Activity,
        val executor: Executor,
        val callback: ValueCallback<WindowLayoutInfo2>
    ) {
        var lastLayoutInfo: WindowLayoutInfo2? = null
    }

    companion object {
        val lock = ReentrantLock()

        @Volatile
        var instance: WindowLayoutTracker? = null
        val EMPTY: WindowLayoutTracker? = null
    }
}
