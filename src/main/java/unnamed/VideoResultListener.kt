package unnamed

import android.app.Activity
import androidx.activity.result.ActivityResult
import com.dorvetor.filemanager.screen.media.video.view.VideoInFolderActivity

/**
 * Only the first activity is used, so at least one must be passed.
 */
class VideoResultListener(
    vararg val p: VideoInFolderActivity
) : (ActivityResult) -> Unit{

    override fun invoke(result: ActivityResult) {
        // Any result other than RESULT_OK leaves the screen as it is.
        if (result.resultCode == Activity.RESULT_OK) {
            p[0].setDeleting(false)
            p[0].onCloseActionMode()
            // The list is deleted before checkListEmpty is called, so the check sees the remaining
            // videos.
            p[0]
                .viewmodel
                .deleteListVideo()
            p[0].onSearch?.collapseActionView()
            p[0]
                .videoInFolderAdapter
                .clearChoice()
            //hien thi Ui khi khong con video
            if (p[0]
                    .viewmodel
                    .checkListEmpty()
            ) {
                (p[0].contentBinding as VideoBinding2?)?.let {
                    ViewUtils.hide(it.rv)
                }
                (p[0].contentBinding as VideoBinding2?)?.let {
                    ViewUtils.show(it.noSong)
                }
            }
        }
    }

}
