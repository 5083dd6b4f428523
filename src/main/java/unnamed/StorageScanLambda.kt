/*
 * Builds a deferred extraction for one storage path and name. The caller supplies the progress
 * callback later. Each invocation queues its own suspend work, so invoking twice runs
 * StorageExtractAction.execute twice.
 */
package unnamed

import com.dorvetor.filemanager.screen.storage.StorageFragment

internal class StorageScanLambda(
    private val fragment: StorageFragment,
    private val path: String,
    private val name: String,
) : (((Boolean, Int, Int, String) -> Unit)) -> Unit {
    /**
     * Queues a StorageExtractAction for path and name, passing the callback through unchanged.
     */
    override fun invoke(callback: (Boolean, Int, Int, String) -> Unit) {
        FileHelpers.enqueueSuspendWork {
            StorageExtractAction.execute(
                fragment,
                path,
                name,
                callback
            )
        }
    }
}
