/*
 * Shows the photo preview controls and restarts their hide timer. Any pending hideControlsRunnable
 * is removed before it is posted again 2500 ms later, so repeated calls keep the controls visible
 * until 2.5 s after the last call.
 */
package unnamed

import com.dorvetor.filemanager.screen.media.photo.view.PhotoPreviewActivity

class ToggleControlsAction(private val activity: PhotoPreviewActivity) : () -> Unit {
        override fun invoke() {
            (activity.contentBinding as PhotoPreviewBinding?)?.controls?.let { ViewUtils.show(it) }

            (activity.contentBinding as PhotoPreviewBinding?)?.controls?.let {
                it.removeCallbacks(activity.hideControlsRunnable)
                it.postDelayed(activity.hideControlsRunnable, 2500)
            }
        }
    }
