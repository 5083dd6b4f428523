/*
 * Suspend task that asks AndroidXI, bound to the fragment's activity, to delete the given paths
 * through the fragment's deleteLauncher, with DeleteListCallback called on completion.
 */
package unnamed

import com.dorvetor.filemanager.utils.AndroidXI

class DeleteListCoroutine(
    private val fragment: PhotoListFragment,
    private val paths: ArrayList<String>
) : suspend () -> Unit {

    override suspend fun invoke() {
        val androidXI = AndroidXI.getInstance().with(fragment.requireActivity())
        androidXI.deleteList(
            fragment.deleteLauncher,
            paths,
            false,
            callback = DeleteListCallback(fragment)
        )
    }
}
