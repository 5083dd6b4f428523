/*
 * Handles the current photo's path. If an SD card permission dialog must be shown, it marks the
 * activity as deleting and shows a message. Otherwise it queues a media scan action for the path.
 */
package unnamed

import com.dorvetor.filemanager.screen.media.photo.view.PhotoPreviewActivity
import com.dorvetor.filemanager.utils.sdUtils.Operations

internal class PhotoPermissionLambda(private val activity: PhotoPreviewActivity) :
    Function1<Boolean, Unit> {
    override fun invoke(pathEmpty: Boolean) {
        val path = activity.currentPhoto?.path ?: ""
        val paths = arrayListOf(path)

        if (Operations.checkShowPermissionDialog(activity, paths)) {
            activity.isDeleting = true
            activity.showMessage("SD card")
        } else {
            FileHelpers.enqueueSuspendWork { mediaScanAction(activity, paths) }
        }
    }
}
