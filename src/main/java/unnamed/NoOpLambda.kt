/*
 * A no-argument function that does nothing, shared through the single INSTANCE field.
 */
package unnamed

class NoOpLambda : () -> Unit {
        override fun invoke() {}

        companion object {
            @JvmField
            val INSTANCE = NoOpLambda()
        }
    }
