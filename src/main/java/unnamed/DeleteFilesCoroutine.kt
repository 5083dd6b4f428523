/*
 * Deletes a list of paths through AndroidXI, bound to the fragment's activity and using the
 * fragment's own launcher. Once deletion finishes, it posts a DispatchRunnable to the UI thread so
 * the fragment can update. The audio form sends code 3 and the photo-album form sends code 4.
 */
package unnamed

import com.dorvetor.filemanager.utils.AndroidXI

object DeleteFilesCoroutine {
    
    /**
     * The audio form passes two flags, false and true, and takes its completion through
     * DeleteFilesCallback rather than an inline lambda.
     */
    suspend fun deleteFiles(fragment: AudioFolderFragment, paths: ArrayList<String>) {
        val xi = AndroidXI.getInstance().with(fragment.requireActivity())
        xi.deleteList(
            fragment.intentSenderLauncher,
            paths,
            false,
            true,
            DeleteFilesCallback(fragment)
        )
    }

    /** The photo-album form: the images go, then DispatchRunnable's album branch updates the list. */
    suspend fun deleteFiles(albumFragment: PhotoAlbumFragment, paths: ArrayList<String>) {
        AndroidXI.getInstance().with(albumFragment.requireActivity())
            .deleteList(albumFragment.deleteLauncher, paths, false) {
                ThreadUtils.runOnUiThread(DispatchRunnable(albumFragment, 4))
            }
    }

    /**
     * Ignores the list it is given; it only posts code 3 for the audio fragment.
     */
    class DeleteFilesCallback(private val fragment: AudioFolderFragment) : (List<*>) -> Unit {
        override fun invoke(list: List<*>) {
            ThreadUtils.runOnUiThread(DispatchRunnable(fragment, 3))
        }
    }
}
