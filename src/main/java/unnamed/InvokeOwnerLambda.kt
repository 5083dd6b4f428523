package unnamed

import kotlin.jvm.internal.Lambda

class InvokeOwnerLambda(
    val receiverVal: FileBrowserFragment
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Copying starts only when getClick() returns true.
        if (receiverVal.getClick()) {
            FileBrowserFragment.startFileOperation(receiverVal, CopyBottomSheet.CopyMode.COPY)
        }
    }
}
