/*
 * Hides the folder screen's bottom menu, asks its view model to refresh, then clears all adapter
 * selection.
 */
package unnamed

import com.dorvetor.filemanager.screen.media.video.view.VideoInFolderActivity

class VideoFolderReloadAction(private val activity: VideoInFolderActivity) : () -> Unit {

  override fun invoke() {
    activity.setBottomMenuVisible(false)
    activity.viewModel.refreshData()
    activity.adapter.setAllSelected(false)
  }

}
