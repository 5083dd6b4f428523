/*
 * Counts the users of an event loop and keeps a growable ring buffer of tasks dispatched
 * unconfined. One Long packs two counters: an unconfined user adds 1 shl 32 and any other user
 * adds 1, so the high bits count unconfined users. dispatchUnconfined appends tasks at the tail,
 * and processUnconfinedEvent runs one task at a time from the head in FIFO order. shutdown runs
 * once the count falls to zero, but only if a non-unconfined user was ever counted.
 */
package unnamed

internal abstract class EventLoop : CoroutineDispatcher() {
    private var unconfinedQueue: TaskQueue<DispatchedTask<*>>? = null

    private var useCount = 0L
    private var shutdownRequested = false

    private fun delta(unconfined: Boolean) = if (unconfined) (1L shl 32) else 1L

    fun incrementUseCount(unconfined: Boolean = false) {
        useCount += delta(unconfined)
        if (!unconfined) shutdownRequested = true
    }

    fun decrementUseCount(unconfined: Boolean = false) {
        useCount -= delta(unconfined)
        // Example: one unconfined user and one plain user give 4294967297. After both decrement,
        // the count is 0, and shutdown runs because the plain user set the flag.
        if (useCount > 0) return
        if (shutdownRequested) shutdown()
    }

    protected fun processUnconfinedEvent(): Boolean {
        val queue = unconfinedQueue ?: return false
        val head = queue.head
        var task: DispatchedTask<*>? = null
        if (head != queue.tail) {
            val elements = queue.elements
            val element = elements[head]
            elements[head] = null
            // Masking wraps the index only if elements.size is a power of two; doubling on growth
            // keeps it one.
            queue.head = (head + 1) and (elements.size - 1)
            task = element as DispatchedTask<*>
        }
        if (task == null) return false
        task.run()
        return true
    }

    val isUnconfinedLoopActive: Boolean
        get() = useCount >= delta(unconfined = true)

    protected open fun shutdown() {}

    fun dispatchUnconfined(task: DispatchedTask<*>) {
        val queue = unconfinedQueue ?:
        TaskQueue<DispatchedTask<*>>().also { unconfinedQueue = it }
        val elements = queue.elements
        val tail = queue.tail
        elements[tail] = task
        queue.tail = (tail + 1) and (elements.size - 1)
        val head = queue.head
        // the ring buffer is full: double it and unwrap it so that head starts at 0
        if (queue.tail == head) {
            val size = elements.size
            val newElements = arrayOfNulls<Any>(size shl 1)
            elements.copyInto(newElements, startIndex = head)
            queue.elements.copyInto(newElements, queue.elements.size - queue.head, endIndex = queue.head)
            queue.elements = newElements
            queue.head = 0
            // Example: size 4, head 2. Old slots 2 and 3 land at 0 and 1, slots 0 and 1 land at 2
            // and 3, and tail becomes 4.
            queue.tail = size
        }
    }
}
