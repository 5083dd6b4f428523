package unnamed

import kotlin.jvm.functions.Function4

class LaunchWithCallback(
    val repository: ZipFilesFragment,
    val path: String,
    val name: String,
) : (Function4<ArrayList<String>?,Boolean?,ProcessListener?,String?,Unit?>) -> Unit {

    /**
     * This only enqueues the work. The callback is handed on to ExtractArchiveCoroutine unchanged.
     */
    override fun invoke(callback: Function4<ArrayList<String>?,Boolean?,ProcessListener?,String?,Unit?>) {
        FileHelpers.enqueueSuspendWork(ExtractArchiveCoroutine(repository,path,name,callback))
    }
}
