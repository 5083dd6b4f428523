/*
 * Resets the video list after an action. It clears the selection and padding, ends the action
 * mode, collapses search and refreshes all videos. It then shows the empty view when the adapter
 * has no items and shows the safe-folder notice with VideoSafeFunctionLambda.
 */
package unnamed

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.DialogUtils

class VideoEmptyUpdater(
    val owner: VideoListFragment,
) : () -> Unit {
    override fun invoke() {
        owner.adapter.setAllSelected(false)
        owner.setBottomPadding(false)
        owner.finishActionMode()
        owner.videoActivity.searchItem?.collapseActionView()
        owner.videoActivity.viewModel.refreshAllVideos()
        // This branch only switches to the empty view. When items remain, the current visibility
        // is left unchanged.
        if (owner.adapter.items.isEmpty()) {
            owner.binding?.emptyView?.let { ViewUtils.show(it) }
            owner.binding?.recyclerView?.let { ViewUtils.hide(it) }
        }
        if (owner.context != null) {
            owner.binding?.root?.let { viewShow ->
                val anchorContext = viewShow.context
                DialogUtils.showDialogNotiSafe(
                    anchorContext,
                    owner.getString(R.string.safe_folder),
                    owner.getString(R.string.safe_message),
                    owner.getString(R.string.safe_message_btn),
                    VideoSafeFunctionLambda(owner)
                )
            }
        }
    }
}
