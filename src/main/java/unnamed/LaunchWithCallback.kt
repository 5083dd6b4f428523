/*
 * Starts extracting the archive at path with the given name as queued background work, passing
 * callback unchanged to ExtractArchiveCoroutine.
 */
package unnamed


class LaunchWithCallback(
    val repository: ZipFilesFragment,
    val path: String,
    val name: String,
) : ((Boolean, Int, Int, String) -> Unit) -> Unit {

    override fun invoke(callback: (Boolean, Int, Int, String) -> Unit) {
        FileHelpers.enqueueSuspendWork { ExtractArchiveCoroutine(repository,path,name,callback).invokeSuspend() }
    }
}
