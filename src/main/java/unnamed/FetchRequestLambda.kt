package unnamed

import kotlin.jvm.functions.Function4

class FetchRequestLambda(val source: HiddenFilesFragment, val key: String, val token: String) :
    Function1<Function4<*, *, *, *, *>, Unit> {
    /**
     * Queues an ExtractArchiveAction carrying this key, token and callback.
     */
    public override fun invoke(callback: Function4<*, *, *, *, *>) {
        FileHelpers.enqueueSuspendWork(ExtractArchiveAction(source, key, token, callback))
    }
}
