/*
 * Holds ValueCollector.emit as an untyped three-argument function reference.
 */
package unnamed

import kotlin.coroutines.Continuation

object EmitterHolder {
    @Suppress("UNCHECKED_CAST")
    val emitter: Function3<ValueCollector<Any?>, Any?, Continuation<Unit>, Any?> =
        ValueCollector<Any?>::emit as Function3<ValueCollector<Any?>, Any?, Continuation<Unit>, Any?>
}
