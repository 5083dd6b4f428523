/*
 * Runs as a permission-result callback: on true it collects each photo's path, then either sets
 * the activity's pendingDelete flag and shows the SD card access dialog, or queues
 * DeleteImagesCoroutine on those paths through FileHelpers. A false result does nothing.
 */
package unnamed

import com.dorvetor.filemanager.base.BaseActivity
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.screen.media.photo.view.ImageInAlbumActivity
import com.dorvetor.filemanager.utils.sdUtils.Operations

class AlbumSdPermissionHandler(
    val photos: ArrayList<MediaPhoto>,
    val activity: ImageInAlbumActivity
) : (Boolean) -> Unit {

    override fun invoke(isGranted: Boolean) {
        if (isGranted) {
            val listPaths = ArrayList<String>()
            // Paths keep the photos' order; duplicates are kept.
            photos.forEach { listPaths.add(it.path) }
            if (Operations.checkShowPermissionDialog(activity, listPaths)) {
                activity.pendingDelete = true
                BaseActivity.showAccessDialog(activity, "SD card")
            } else {
                FileHelpers.enqueueSuspendWork(
                    DeleteImagesCoroutine(
                        activity,
                        listPaths
                    )
                )
            }
        }
    }
}
