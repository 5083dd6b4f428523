/*
 * Opens the copy sheet in MOVE mode, but only when the fragment allows clicks.
 */
package unnamed

class ScreenMoveAction(
    val screen: DocumentFragment,
) : Function0<Unit> {

    override fun invoke() {
        if (screen.isClickAllowed()) {
            screen.showCopyConfirmBottomSheet(modeCopy = CopyBottomSheet.CopyMode.MOVE)
        }
    }
}
