/*
 * Takes a progress callback and queues a suspend job through FileHelpers.enqueueSuspendWork. That
 * job calls the owner fragment's extractCoroutine with the stored zip path, the extract path and
 * that callback.
 */
package unnamed

class LaunchCallbackAction(
    private val owner: FavouriteFilesFragment,
    private val zipPath: String,
    private val extractPath: String
) : (
            (Boolean, Int, Int, String) -> Unit
        ) -> Unit {
            override fun invoke(
                callback: (
                    Boolean, Int, Int, String
                ) -> Unit
            ) {
                FileHelpers.enqueueSuspendWork {
                    owner.extractCoroutine(
                        zipPath,
                        extractPath,
                        callback
                    )
                }
            }
        }
