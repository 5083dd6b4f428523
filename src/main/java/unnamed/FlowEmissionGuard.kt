/*
 * Checks, for one element of a coroutine context at a time, that an emission runs in the
 * collector's own context, and is written as a fold step. A mismatched element returns
 * Int.MIN_VALUE; a matching one adds 1 to the running count. For the rr0.b key it climbs parents
 * through wv1 values until it reaches the collector's element or stops.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class FlowEmissionGuard(private val collector: CollectorContinuation<*>) : (Int, CoroutineContext.Element) -> Int {

    override fun invoke(previous: Int, next: CoroutineContext.Element): Int {
        val key  = next.key
        val outerJob = collector.context[key]
        if(key == rr0.b) {
            @Suppress("NAME_SHADOWING") var next: rr0? = next as rr0?
            val expectedParentJob = outerJob as rr0?
            while (true) {
                if (next == null) break
                if (next === expectedParentJob) break
                if (next !is wv1<*>) break
                next = next.x()?.parent
            }

            // If the walk ended anywhere but the collector's element, the emission came from
            // another coroutine and error throws IllegalStateException.
            if (next !== expectedParentJob) {
                error("Flow invariant is violated:\n" +
                        "\t\tEmission from another coroutine is detected.\n" +
                        "\t\tChild of $next, expected child of $expectedParentJob.\n" +
                        "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                        "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
            }
            return if (expectedParentJob == null) previous else previous + 1
        }
        return if(next !== outerJob) Int.MIN_VALUE else previous + 1
    }
}
