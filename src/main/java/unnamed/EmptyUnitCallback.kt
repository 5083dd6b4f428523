package unnamed

/**
 * Shared no-op callback for callers that require a () -> Unit.
 */
internal object EmptyUnitCallback : () -> Unit {
    // Intentionally does nothing.
    override fun invoke() {
    }
}
