/*
 * Ignores the delete result list and posts an activity refresh of type 1 to the UI thread.
 */
package unnamed

class DeleteResultCallback(private val owner: AllSongsFragment) : Function1<List<Any?>, Unit> {
    override fun invoke(result: List<Any?>) {
        ThreadUtils.runOnUiThread(ActivityRefreshRunnable(owner, 1))
    }
}
