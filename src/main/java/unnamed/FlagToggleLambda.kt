/*
 * Stores the inverse of the received flag on the fragment, runs onDone, then hides the loading
 * indicator.
 */
package unnamed

internal class FlagToggleLambda(
    private val settings: SafeFolderFragment,
    private val onDone: () -> Unit
) : (Boolean) -> Unit {
    override fun invoke(stopped: Boolean) {
        settings.stopped = !stopped
        onDone()
        settings.setLoadingVisible(false)
    }
}
