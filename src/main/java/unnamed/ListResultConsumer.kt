/*
 * Observes a list result and applies it to one of two screens chosen by methodIndex: 0 shows the
 * list's size as a count on a HomeFragment, and any other value refreshes a
 * VideoInFolderActivity's adapter, cached list and empty view.
 */
package unnamed

import androidx.lifecycle.Observer
import com.dorvetor.filemanager.screen.media.video.model.VideoModel
import com.dorvetor.filemanager.screen.media.video.view.VideoInFolderActivity

class ListResultConsumer(val target: Any, val methodIndex: Int) : Observer<Any?> {
    override fun onChanged(result: Any?) {
        when (methodIndex) {
            0 -> {
                val fragment = target as HomeFragment
                val list = result as ArrayList<*>

                val fileCount = list.size

                // A list of 3 items shows "3"; nothing changes while the binding is null.
                fragment.contentBinding?.documentFunctionCount?.text = fileCount.toString()
            }
            else -> {
                val activity = target as VideoInFolderActivity
                val videos = result as ArrayList<VideoModel>

                val adapter = activity.adapter
                adapter.updateItems(videos)

                // Cleared before adding, so allVideos mirrors the latest result instead of growing
                // with each update.
                activity.allVideos.clear()
                activity.allVideos.addAll(videos)

                // An empty result shows the empty layout; any video hides it.
                if (videos.size > 0) {
                    activity.contentBinding?.emptyLayout?.gone()
                } else {
                    activity.contentBinding?.emptyLayout?.visible()
                }
            }
        }
    }
}
