/*
 * Passes the chosen video and its position to the sheet's listener, if one is set, then always
 * dismisses the sheet.
 */
package unnamed

import com.dorvetor.filemanager.screen.media.video.model.VideoModel

internal class VideoPlayListCallback(private val owner: VideoPlaylistSheet) :
    Function2<VideoModel, Int, Unit> {
    override fun invoke(videoModel: VideoModel, position: Int) {
        owner.onVideoSelected?.invoke(videoModel, position)
        owner.dismiss()
    }
}
