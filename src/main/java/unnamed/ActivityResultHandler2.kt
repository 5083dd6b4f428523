/*
 * Handles the result of a launched activity: only on RESULT_OK does it leave selection mode, hide
 * the bottom menu, reload the video list and collapse the search field.
 */
package unnamed

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.dorvetor.filemanager.screen.media.video.view.VideoInFolderActivity

class ActivityResultHandler2(private val activity: VideoInFolderActivity): ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(data: ActivityResult) {
        val result = data as ActivityResult
        if (result.resultCode == Activity.RESULT_OK) {
            activity.run {
                setBottomMenuVisible(false)
                finishSelectionMode()
                viewModel.refreshData()
                searchMenuItem?.collapseActionView()
                // This check runs right after refreshData, so it sees whatever videos holds at
                // that moment; when the list is empty, the empty view and list keep their current
                // visibility.
                if (viewModel.videos.isNotEmpty()) {
                    contentBinding?.emptyView?.hide()
                    contentBinding?.recyclerView?.show()
                }
            }
        }
    }
}
