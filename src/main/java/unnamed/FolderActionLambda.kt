/*
 * Function object that takes a completion callback and queues an ExtractFileCoroutine, built from
 * the stored owner, name and path, through FileHelpers.enqueueSuspendWork.
 */
package unnamed

class FolderActionLambda(
    private val owner: SearchFragment,
    private val name: String,
    private val path: String
) : ((Boolean, Int, Int, String) -> Unit) -> Unit {
    override fun invoke(callback: (Boolean, Int, Int, String) -> Unit) {
        FileHelpers.enqueueSuspendWork(ExtractFileCoroutine(owner, name, path, callback))
    }
}
