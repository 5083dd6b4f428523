/*
 * Forwards a yes/no answer to the fragment and cancels its task only on true.
 */
package unnamed

class BooleanCallback(private val owner: HiddenFilesFragment) : (Boolean) -> Unit {
    override fun invoke(isNext: Boolean) {
        if (isNext) {
            owner.cancelTask()
        }
    }
}
