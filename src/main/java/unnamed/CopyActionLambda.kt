/*
 * Opens the copy confirmation sheet in COPY mode on the host, but only when the host's
 * isClickAllowed check passes.
 */
package unnamed

import unnamed.CopyBottomSheet.CopyMode

class CopyActionLambda(
    private val host: DocumentFragment,
) : () -> Unit {
    override fun invoke() {
        if (host.isClickAllowed()) {
            host.showCopyConfirmBottomSheet(CopyMode.COPY)
        }
    }
}
