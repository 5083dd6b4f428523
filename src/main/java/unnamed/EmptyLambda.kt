package unnamed

// Helper for empty lambda usage
internal object EmptyLambda : Function0<Unit> {
    /**
     * Does nothing. It serves where a non-null no-op callback is required.
     */
    override fun invoke() {}
}
