/*
 * When the owner allows clicks, opens the folder chooser in copy mode.
 */
package unnamed

class CopyClickAction(private val owner: RecentFilesFragment) : () -> Unit {
    override fun invoke() {
        if (owner.isClickAllowed()) {
            owner.showChooseFolder(CopyBottomSheet.CopyMode.COPY)
        }
    }
}
