package unnamed

/**
 * Leaves selection mode on the recent list: normal mode, no edit-bar padding, nothing selected.
 */
class ToggleClickAction(private val fragment: RecentFilesFragment) : () -> Unit {
    override fun invoke() {
        fragment.setMode(BaseEditFragment.EditMode.NORMAL)
        fragment.setBottomPadding(false)
        fragment.adapter?.setSelectionMode(false)
    }
}
