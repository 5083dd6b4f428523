/*
 * A shared no-op callback: invoking it does nothing.
 */
package unnamed

object EmptyAction3 : Function0<Unit> {
    override fun invoke() {}
}
