/*
 * A function object that takes a Boolean and ignores it.
 */
package unnamed

object IgnoreBooleanLambda : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
    }
}
