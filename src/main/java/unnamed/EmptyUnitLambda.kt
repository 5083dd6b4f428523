/*
 * Shared no-op lambda for callers that need a () -> Unit.
 */
package unnamed

object EmptyUnitLambda : () -> Unit {
    override fun invoke() {}
}
