/*
 * Takes the delete result, casts it to a list of paths and posts VideoListRefresher2 to the UI
 * thread with that list, the requested paths and the activity.
 */
package unnamed

import com.dorvetor.filemanager.screen.media.video.view.VideoInFolderActivity

class DeleteFilesCallback(
    val paths: ArrayList<String>,
    val activity: VideoInFolderActivity,
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        ThreadUtils.runOnUiThread(
            VideoListRefresher2(
                it as List<String>,
                paths,
                activity
            )
        )
    }
}
