/*
 * Suspending action that asks the helper instance, bound to the songs fragment's activity, to
 * delete the given paths through the fragment's intent-sender launcher. The outcome goes to a
 * DeleteResultCallback.
 */
package unnamed

import com.dorvetor.filemanager.utils.AndroidXI

import java.util.ArrayList

class DeleteListContinuation(
    private val owner: AllSongsFragment,
    private val paths: ArrayList<String>
) : suspend () -> Unit {
    override suspend fun invoke() {
        AndroidXI.getInstance()
            .with(owner.requireActivity())
            .deleteList(
                owner.intentSenderLauncher,
                paths,
                false,
                true,
                DeleteResultCallback(owner)
            )
    }
}
