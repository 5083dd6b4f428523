package unnamed

/**
 * First step of moving videos to the safe folder: selection mode ends and the edit bar goes away.
 */
class CompressDoneAction(private val fragment: VideoListFragment) : () -> Unit {
    override fun invoke() {
        fragment.adapter.setSelectionMode(false)
        fragment.setBottomPadding(false)
        fragment.finishActionMode()
    }
}
