/*
 * Empty callback that takes a Boolean result and discards it.
 */
package unnamed

object IgnoreResultCallback : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
    }
}
