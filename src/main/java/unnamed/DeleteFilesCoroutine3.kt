/*
 * Deletes the given photo paths through AndroidXI, using the fragment's deleteLauncher as
 * non-video items. When the callback fires, ViewActionRunnable runs in mode 3 on the UI thread.
 */
package unnamed

import com.dorvetor.filemanager.utils.AndroidXI

class DeleteFilesCoroutine3(private val fragment: PhotoAlbumFragment, private val deleteList: ArrayList<String>) {
    fun delete() {
        AndroidXI.getInstance()
            .with(fragment.requireActivity())
            .deleteList(
                launcher = fragment.deleteLauncher,
                deletePathList = deleteList,
                isVideo = false,
                callback = { _ ->
                    ThreadUtils.runOnUiThread(ViewActionRunnable(fragment, 3))
                })
    }
}
