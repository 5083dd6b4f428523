package unnamed

import kotlin.jvm.functions.Function4

/**
 * Starts [ExtractCoroutine2] for the large files screen with the given callback.
 */
class SearchLauncherLambda(
    private val context: LargeFilesFragment,
    private val fileName: String,
    private val operationType: String
) : (Any?) -> Unit {

    override fun invoke(callback: Any?) {
        // The callback must be a four-argument function. Anything else, including null, throws
        // here before any work is queued.
        val completeAction = callback as Function4<*, *, *, *, *>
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
