/*
 * Calls cancelTask on the fragment only when the result reports success.
 */
package unnamed

class RefreshOnSuccess(private val host: LargeFilesFragment) : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        if (isSuccess) host.cancelTask()
    }
}
