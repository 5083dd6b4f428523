/*
 * A no-op (Boolean) -> Unit callback, passed where the outcome is irrelevant.
 */
package unnamed

object IgnoreBooleanCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
