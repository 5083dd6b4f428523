/*
 * Suspend task that extracts archivePath into destPath through the owner fragment, with an
 * ExtractCallback3 relaying progress and outcome to callback.
 */
package unnamed

internal class ExtractArchiveCoroutine3(
    private val owner: SafeFolderFragment,
    private val archivePath: String,
    private val destPath: String,
    private val callback: (Boolean, Int, Int, String) -> Unit,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val extractCallback = ExtractCallback3(owner, callback)

        owner.startArchiveTask(archivePath, destPath, extractCallback)
    }
}
