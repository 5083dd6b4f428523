/*
 * A shared function object with no arguments whose invoke does nothing at all.
 */
package unnamed

object EmptyCallback : () -> Unit {
    override fun invoke() {}
}
