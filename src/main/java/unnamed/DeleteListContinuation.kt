package unnamed

import com.dorvetor.filemanager.utils.AndroidXI

import java.util.ArrayList

class DeleteListContinuation(
    private val owner: AllSongsFragment,
    private val paths: ArrayList<String>
) {
    /**
     * Passes the fragment's intent-sender launcher to the delete call. Completion is reported to
     * DeleteResultCallback.
     */
    fun invokeSuspend() {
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
