package unnamed

import kotlin.jvm.functions.Function4

class FolderActionLambda(
    private val owner: SearchFragment,
    private val name: String,
    private val path: String
) : Function1<Function4<*, *, *, *, *>, Unit> {
    override fun invoke(callback: Function4<*, *, *, *, *>) {
        // The work is only queued here. The callback is passed on to it unchanged.
        FileHelpers.enqueueSuspendWork(ExtractFileCoroutine(owner, name, path, callback))
    }
}
