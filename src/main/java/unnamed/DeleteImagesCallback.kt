/*
 * Ignores the deletion result list and posts ActionRunnable with code 1 to the UI thread.
 */
package unnamed

import com.dorvetor.filemanager.screen.media.photo.view.ImageInAlbumActivity

class DeleteImagesCallback(private val activity: ImageInAlbumActivity) : (List<*>) -> Unit {
	override fun invoke(list: List<*>) {
		ThreadUtils.runOnUiThread(ActionRunnable(activity, 1))
	}
}
