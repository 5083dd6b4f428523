package unnamed

/**
 * Opens the copy dialog in MOVE mode, but only when the fragment allows clicks.
 */
internal class TriggerMoveLambda(private val controller: LargeFilesFragment) : () -> Unit {
    override fun invoke() {
        if (controller.isClickAllowed()) {
            controller.showCopyDialog(
                CopyBottomSheet.CopyMode.MOVE
            )
        }
    }
}
