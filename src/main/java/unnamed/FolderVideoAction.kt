/*
 * Posts the folder-video list as a sticky event on the default bus, so subscribers that register
 * later still receive it.
 */
package unnamed

import com.dorvetor.filemanager.screen.media.video.model.FolderVideo
import com.dorvetor.filemanager.screen.media.video.model.FolderVideoEvent
import kotlin.jvm.internal.Lambda

class FolderVideoAction(val videos: ArrayList<FolderVideo>) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        EventBusProvider.getDefault().postSticky(FolderVideoEvent(videos))
    }
}
