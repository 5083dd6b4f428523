package unnamed

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.dorvetor.filemanager.screen.storage.StorageFragment

/**
 * Back from the photo preview opened from storage: when the preview changed files (RESULT_OK) the
 * folder is listed again.
 */
class MultiCallbackHandler(private val fragment: StorageFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            fragment.navigateTo(null)
        }
    }
}
