/*
 * A no-argument action that does nothing, shared as one EMPTY_ACTION instance.
 */
package unnamed

class EmptyAction : () -> Unit {
    override fun invoke() {
    }

    companion object {
        val EMPTY_ACTION = EmptyAction()
    }
}
