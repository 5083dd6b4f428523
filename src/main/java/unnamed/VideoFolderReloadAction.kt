package unnamed

import com.dorvetor.filemanager.screen.media.video.view.VideoInFolderActivity

class VideoFolderReloadAction(private val activity: VideoInFolderActivity) : () -> Unit {

  override fun invoke() {
    // Tabs are disabled first, then data refreshes and the list empties.
    activity.setTabsEnabled(false)
    activity.refreshData()
    activity.getListAdapter().clear()
  }

}
