package unnamed

import androidx.appcompat.app.AppCompatActivity
import com.dorvetor.filemanager.screen.media.video.model.VideoModel
import com.dorvetor.filemanager.utils.UtilsApps

/**
 * Long press on a video: starts selection mode if it is not on yet and toggles the video.
 */
class VideoLongClickAction(private val fragment: VideoListFragment) : (VideoModel) -> Boolean {
    override fun invoke(video: VideoModel): Boolean {
        if (fragment.actionMode == null) {
            fragment.actionMode = (fragment.requireActivity() as AppCompatActivity).startSupportActionMode(fragment)
        }
        UtilsApps.hideKeyboard(fragment.requireActivity())
        fragment.toggleSelection(video)
        fragment.setBottomPadding(true)
        return true
    }
}
