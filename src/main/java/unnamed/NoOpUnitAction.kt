/*
 * A shared singleton function that does nothing when invoked.
 */
package unnamed

object NoOpUnitAction : Function0<Unit> {
    override fun invoke() {
    }
}
