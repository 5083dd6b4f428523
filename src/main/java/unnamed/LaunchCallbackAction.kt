package unnamed

class LaunchCallbackAction(
    private val owner: FilesOwner,
    private val zipPath: String,
    private val extractPath: String
) : (
            (String?, String, String, Boolean) -> Unit
        ) -> Unit {
            override fun invoke(
                callback: (
                    String?, String, String, Boolean
                ) -> Unit
            ) {
                // Each call queues a new ExtractCoroutine for the same zip and target path, and
                // passes the callback through unchanged.
                FileHelpers.enqueueSuspendWork(
                    ExtractCoroutine(
                        owner,
                        zipPath,
                        extractPath,
                        callback,
                        null
                    )
                )
            }
        }
