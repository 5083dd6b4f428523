/*
 * Keeps HeapItem entries in an array-backed binary min-heap, where the parent of slot i is (i - 1)
 * / 2 and its children are 2i + 1 and 2i + 2. Each entry stores its own slot index and owning
 * heap, updated on every swap, so removeAt can take out any entry by its index. poll removes the
 * smallest entry while holding the heap's lock.
 */
package unnamed

class MinHeap<T> where T : HeapItem, T : Comparable<in T> {
    @JvmField
    var items: Array<T?>? = null

    @PublishedApi
    internal fun peek(): T? {
        // Slot 0 holds the minimum; the result is null when the heap is empty or before the first
        // add.
        return items?.get(0)
    }


    fun isEmpty(): Boolean {
        return size == 0
    }

    @PublishedApi
    internal fun add(f: T) {
        (f as HeapEntry).heap = this
        val current = items
        // start with 4 slots and double the capacity when full
        @Suppress("UNCHECKED_CAST")
        val a = when {
            current == null -> (arrayOfNulls<HeapItem>(4) as Array<T?>).also { items = it }
            // Capacity grows 4, 8, 16 as the array fills.
            size >= current.size -> current.copyOf(size * 2).also { items = it }
            else -> current
        }
        val i = size++
        a[i] = f
        f.index = i
        siftUp(i)
    }

    @PublishedApi
    internal fun removeAt(index: Int): T {
        val a = items!!
        size--
        var i = index
        // The last entry fills the vacated slot, then moves up if it is smaller than its parent,
        // otherwise down toward its smaller child; e.g. removing slot 1 of 5 swaps slot 4 into it.
        if (i < size) {
            swap(i, size)
            val p = (i - 1) / 2
            if (i > 0 && a[i]!! < a[p]!!) {
                // sift up since the last item is smaller than parent
                swap(i, p)
                siftUp(p)
            } else {
                // sift down to return all nodes on subtree on heap property
                while (true) {
                    var child = 2 * i + 1
                    if (child >= size) break
                    if (child + 1 < size && a[child + 1]!! < a[child]!!) ++child // choose smaller child
                    if (a[i]!! <= a[child]!!) break
                    swap(i, child)
                    i = child // go down
                }
            }
        }
        val result = a[size]!!
        result.heap = null
        result.index = -1
        a[size] = null
        return result
    }

    fun poll(): T? = synchronized(this) {
        if (size > 0) removeAt(0) else null
    }

    fun siftUp(index: Int) {
        var i = index
        while (i > 0) {
            val a = items!!
            val parent = (i - 1) / 2
            if (a[parent]!! <= a[i]!!) return
            swap(i, parent)
            i = parent
        }
    }

    fun swap(i: Int, j: Int) {
        val a = items!!
        a[i] = a[j].also { a[j] = a[i] }
        a[i]!!.index = i
        a[j]!!.index = j
    }

    @Volatile
    private var size = 0 // heap size

}
