/*
 * Packs the fragment, key, token and given callback into an ExtractArchiveAction and queues it
 * through FileHelpers.enqueueSuspendWork.
 */
package unnamed

class FetchRequestLambda(val source: HiddenFilesFragment, val key: String, val token: String) :
    Function1<(Boolean, Int, Int, String) -> Unit, Unit> {
    public override fun invoke(callback: (Boolean, Int, Int, String) -> Unit) {
        FileHelpers.enqueueSuspendWork(ExtractArchiveAction(source, key, token, callback))
    }
}
