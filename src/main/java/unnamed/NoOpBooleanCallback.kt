/*
 * A shared function object taking one Boolean that ignores its argument and does nothing.
 */
package unnamed

object NoOpBooleanCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
