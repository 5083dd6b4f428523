/*
 * Runnable that removes the selected videos from a video album fragment's adapter, clears its
 * padding and action mode, and refreshes the activity's data. It then shows the empty-state
 * container in place of the list when no videos remain.
 */
package unnamed

import android.util.Log
import com.dorvetor.filemanager.screen.media.video.model.VideoModel

class VideoListRefresher(
    private val items: List<VideoModel>,
    private val paths: ArrayList<String>,
    private val owner: VideoAlbumFragment
): Runnable {
    override fun run() {
        Log.e("AndroidXI", "${items.size} -  ${paths.size}")

        owner.videoAdapter.deleteSelectedItems()
        owner.setListPadding(false)
        owner.finishActionMode()
        owner.videoActivity.viewModel.refreshData()

        if (owner.videoAdapter.isEmpty()) {
            (owner.contentBinding as VideoAlbumBinding?)?.container?.let { ViewUtils.show(it) }
            (owner.contentBinding as VideoAlbumBinding?)?.recyclerView?.let { ViewUtils.hide(it) }
        }
    }
}
