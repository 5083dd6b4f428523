/*
 * Shared () -> Unit that does nothing when invoked.
 */
package unnamed

object NoopUnitLambda : () -> Unit {

    override fun invoke() {
        // Noop

    }
}
