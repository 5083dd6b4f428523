/*
 * Opens the activity's password screen with the manager model's safe function, which is null when
 * any link in that chain is null.
 */
package unnamed

import com.dorvetor.filemanager.screen.media.photo.view.ImageInAlbumActivity

class OpenSafeAction(private val activity: ImageInAlbumActivity) : () -> Unit {
    override fun invoke() {
        activity.openPasswordScreen(
            activity.viewModel.app?.managerModel?.safeFunction,
            activity
        )
    }
}
