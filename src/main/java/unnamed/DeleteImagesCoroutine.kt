/*
 * Suspending action that deletes the given paths through AndroidXI bound to the album activity,
 * using its intent sender launcher, and then hands the resulting list to DeleteImagesCallback.
 */
package unnamed

import com.dorvetor.filemanager.screen.media.photo.view.ImageInAlbumActivity
import com.dorvetor.filemanager.utils.AndroidXI

class DeleteImagesCoroutine(
	private val activity: ImageInAlbumActivity,
	private val listPathDelete: ArrayList<String>
) : suspend () -> Unit {
	override suspend fun invoke() {
		val androidXI = AndroidXI.getInstance().with(activity)
		androidXI.deleteList(activity.intentSenderLauncher, listPathDelete, false) { DeleteImagesCallback(activity).invoke(it) }
	}
}
