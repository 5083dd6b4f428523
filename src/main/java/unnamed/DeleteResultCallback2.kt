package unnamed

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.dorvetor.filemanager.screen.media.photo.view.PhotoPreviewActivity

/**
 * Result of the system delete request for the photo shown: once granted, the photo leaves the
 * pager, and the screen closes when none is left.
 */
class DeleteResultCallback2(private val activity: PhotoPreviewActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        if (activity.photos.isNotEmpty()) activity.photos.removeAt(activity.currentPosition)
        if ((activity.adapter?.count ?: 0) <= 0) activity.onBackPressed() else activity.adapter?.notifyDataSetChanged()
    }
}
