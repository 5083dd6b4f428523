/*
 * Asks the owner's view model to reload files only when given true.
 */
package unnamed

class BooleanResultAction(
    private val owner: SafeFolderFragment,
) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        if (it) {
            owner.mViewModel.reloadFiles()
        }
    }
}
