/*
 * Removes the selected items from the activity's adapter, leaves selection mode, hides the bottom
 * menu, collapses search and asks the view model to reload every video.
 */
package unnamed

import com.dorvetor.filemanager.screen.media.video.view.VideoInFolderActivity

class VideoFolderRefresher(val activity: VideoInFolderActivity) : Runnable {
    override fun run() {
        activity.adapter.deleteSelected()
        activity.finishSelectionMode()
        activity.setBottomMenuVisible(false)
        activity.searchMenuItem?.collapseActionView()
        activity.viewModel.refreshAllVideos()
        // The empty state is judged from the adapter right after deleteSelected, not from the
        // reloaded data.
        if (activity.adapter.isEmpty()) {
            ((activity.contentBinding as VideoBinding2?)?.layoutEmpty?.run {
                ViewUtils.show(this)
            })
            ((activity.contentBinding as VideoBinding2?)?.rvVideo?.run {
                ViewUtils.hide(this)
            })
        }
    }
}
