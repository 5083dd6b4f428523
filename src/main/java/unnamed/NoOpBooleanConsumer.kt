package unnamed

/**
 * Boolean callback that ignores its argument, for callers that require one.
 */
object NoOpBooleanConsumer : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
    }
}
