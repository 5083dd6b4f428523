/*
 * Handles the result returned to the video folder screen. On RESULT_OK it clears isDeleting, ends
 * selection mode, refreshes all videos, collapses search, and clears the adapter's selection. If
 * the adapter is then empty, it hides the list and shows the empty view. Only the first vararg
 * element is used.
 */
package unnamed

import android.app.Activity
import androidx.activity.result.ActivityResult
import com.dorvetor.filemanager.screen.media.video.view.VideoInFolderActivity

class VideoResultListener(
    vararg val p: VideoInFolderActivity
) : (ActivityResult) -> Unit{

    override fun invoke(result: ActivityResult) {
        // Any other result code leaves the screen unchanged.
        if (result.resultCode == Activity.RESULT_OK) {
            p[0].isDeleting = false
            p[0].finishSelectionMode()
            p[0]
                .viewModel
                .refreshAllVideos()
            p[0].searchMenuItem?.collapseActionView()
            p[0]
                .adapter
                .setAllSelected(false)
            //hien thi Ui khi khong con video
            if (p[0]
                    .adapter
                    .isEmpty()
            ) {
                (p[0].contentBinding as VideoBinding2?)?.let {
                    // Both view changes are skipped when contentBinding is null.
                    ViewUtils.hide(it.rv)
                }
                (p[0].contentBinding as VideoBinding2?)?.let {
                    ViewUtils.show(it.noSong)
                }
            }
        }
    }

}
