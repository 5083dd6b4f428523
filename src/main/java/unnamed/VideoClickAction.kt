/*
 * Handles a tap on a video in the list. Outside action mode, it increments a stored counter, gives
 * the whole list to the application object and opens the preview at the tapped position. In action
 * mode, it toggles that video's selection instead.
 */
package unnamed

import android.content.Intent
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.screen.media.video.model.VideoModel
import com.dorvetor.filemanager.screen.media.video.view.VideoPreviewActivity
import com.dorvetor.filemanager.utils.SharedUtil
import kotlin.jvm.internal.Lambda

class VideoClickAction(val owner: VideoListFragment) : Lambda<Unit>(2), (ArrayList<VideoModel>, Int) -> Unit {
    override fun invoke(listVideo: ArrayList<VideoModel>, position: Int) {
        if (owner.actionMode == null) {
            SharedUtil.putInt("KEY_COUNT_RATE", SharedUtil.getInt("KEY_COUNT_RATE", 0) + 1)
            val application = MainApplication.instance!!
            application.setVideoList(listVideo)
            val intent = Intent(owner.requireActivity(), VideoPreviewActivity::class.java)
            intent.putExtra("key_video_position", position)
            owner.startActivity(intent)
        } else {
            owner.toggleSelection(listVideo[position])
        }
    }
}
