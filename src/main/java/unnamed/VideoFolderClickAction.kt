package unnamed

import android.content.Intent
import com.dorvetor.filemanager.screen.media.video.model.FolderVideo
import com.dorvetor.filemanager.screen.media.video.view.VideoInFolderActivity

/**
 * Tap on a video folder: opens the folder's videos, or in selection mode toggles the folder.
 */
class VideoFolderClickAction(private val fragment: VideoAlbumFragment) : (FolderVideo) -> Unit {
    override fun invoke(folder: FolderVideo) {
        if (fragment.actionMode != null) {
            fragment.toggleFolderSelection(folder)
            return
        }
        val intent = Intent(fragment.requireActivity(), VideoInFolderActivity::class.java)
        intent.putExtra("key_video_folder", folder)
        fragment.startActivity(intent)
    }
}
