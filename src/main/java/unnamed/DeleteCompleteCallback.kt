/*
 * Turns a finished delete into a UI-thread refresh of the songs fragment.
 */
package unnamed

class DeleteCompleteCallback(private val fragment: AllSongsFragment) : (List<String>) -> Unit {
    override fun invoke(filePath: List<String>) {
        ThreadUtils.runOnUiThread(ActivityRefreshRunnable(fragment, 1))
    }
}
