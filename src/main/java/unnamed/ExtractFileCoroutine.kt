/*
 * Suspend task that starts the fragment's archive extraction from archivePath into outputPath,
 * passing caller progress through an ExtractCallback.
 */
package unnamed

class ExtractFileCoroutine(
    private val fragment: SearchFragment,
    private val archivePath: String,
    private val outputPath: String,
    private val callback: (Boolean, Int, Int, String) -> Unit
) : suspend () -> Unit {

    override suspend fun invoke() {
        fragment.startArchiveTask(archivePath, outputPath, ExtractCallback(fragment, callback, outputPath))
    }
}
