package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Background work with a result for the UI: runBackground runs where the work is queued, then
 * runUiThread gets its result on the main thread.
 */
abstract class SuspendingWork<T> : suspend () -> Unit {
    abstract fun runBackground(): T

    abstract fun runUiThread(result: T)

    override suspend fun invoke() {
        val result = runBackground()
        withContext(Dispatchers.Main) { runUiThread(result) }
    }
}
