package unnamed

import kotlin.jvm.internal.Lambda

class InvokeOwnerLambda(
    val receiverVal: LargeFilesFragment
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Copying starts only when isClickAllowed() returns true.
        if (receiverVal.isClickAllowed()) {
            receiverVal.showCopyDialog(CopyBottomSheet.CopyMode.COPY)
        }
    }
}
