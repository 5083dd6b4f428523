/*
 * Casts the received callback to a four-argument function. It then queues, through FileHelpers, an
 * ExtractCoroutine2 built from the large files screen, the file name, the operation type and that
 * callback.
 */
package unnamed

/**
 * Starts [ExtractCoroutine2] for the large files screen with the given callback.
 */
class SearchLauncherLambda(
    private val context: LargeFilesFragment,
    private val fileName: String,
    private val operationType: String
) : (Any?) -> Unit {

    override fun invoke(callback: Any?) {
        @Suppress("UNCHECKED_CAST")
        val completeAction = callback as (Boolean, Int, Int, String) -> Unit
        FileHelpers.enqueueSuspendWork(
            ExtractCoroutine2(
                context,
                fileName,
                operationType,
                completeAction
            )
        )
    }
}
