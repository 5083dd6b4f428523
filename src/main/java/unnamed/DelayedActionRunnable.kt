/*
 * Runs deferred follow-up work for one of two screens, chosen by type. For the audio folder
 * fragment it leaves selection mode and refreshes the list. For the photo preview it drops the
 * photo being shown and closes the screen once no photos are left.
 */
package unnamed

import android.util.Log
import com.dorvetor.filemanager.screen.media.photo.view.PhotoPreviewActivity

class DelayedActionRunnable(
    private val target: Any,
    private val type: Int // 1: AudioFolderFragment, other: PhotoPreviewActivity
) : Runnable {

    override fun run() {
        // Any type other than 1 is treated as the photo preview, so target must match type or the
        // cast throws ClassCastException.
        when (type) {
            1 -> {
                val fragment = target as AudioFolderFragment
                fragment.adapter.selectAll(false)
                fragment.setBottomPadding(false)
                fragment.clearActionMode()
                fragment.audioActivity.viewModel.reloadAudio()
                // The empty view and the list are toggled so that exactly one of them is visible.
                if (fragment.adapter.isEmpty()) {
                    Log.d("TAG", "continue")
                    (fragment.contentBinding as AudioBinding2?)?.emptyView?.let { ViewUtils.show(it) }
                    (fragment.contentBinding as AudioBinding2?)?.rvFolderSongs?.let { ViewUtils.hide(it) }
                } else {
                    (fragment.contentBinding as AudioBinding2?)?.emptyView?.let { ViewUtils.hide(it) }
                    (fragment.contentBinding as AudioBinding2?)?.rvFolderSongs?.let { ViewUtils.show(it) }
                }
            }
            else -> {
                val activity = target as PhotoPreviewActivity
                if (activity.photos.size > 0) {
                    activity.photos.removeAt(activity.currentPosition)
                }
                activity.adapter?.notifyDataSetChanged()
                if (activity.adapter!!.getCount() <= 0) {
                    activity.onBackPressed()
                }
            }
        }
    }
}
