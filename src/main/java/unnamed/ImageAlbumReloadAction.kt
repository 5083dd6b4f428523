/*
 * Hides the album screen's bottom bar, resets its media in the view model, then clears the action
 * mode.
 */
package unnamed

import com.dorvetor.filemanager.screen.media.photo.view.ImageInAlbumActivity

class ImageAlbumReloadAction(private val activity: ImageInAlbumActivity) : () -> Unit {

  override fun invoke() {
    activity.setBottomBarVisible(false)
    activity.viewModel.resetMedia()
    activity.clearActionMode()
  }
}
