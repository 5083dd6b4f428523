package unnamed

import com.dorvetor.filemanager.screen.media.video.view.VideoInFolderActivity

/**
 * Leaves selection mode and reloads the videos.
 */
class VideoFolderRefresher(val activity: VideoInFolderActivity) : Runnable {
    override fun run() {
        activity.getVideoAdapter().clearSelection()
        activity.setSelectionMode(false)
        activity.refreshToolbar()
        activity.searchMenuItem?.collapseActionView()
        activity.viewModel.loadData()
        // This only switches to the empty layout; it never switches back.
        if (activity.getVideoAdapter().isListEmpty()) {
            ((activity.contentBinding as VideoBinding2?)?.layoutEmpty?.run {
                ViewUtils.show(this)
            })
            ((activity.contentBinding as VideoBinding2?)?.rvVideo?.run {
                ViewUtils.hide(this)
            })
        }
    }
}
