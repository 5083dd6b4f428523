/*
 * Handles an activity result for MainActivity. On Android 11 and later, a cancelled result makes
 * it show a toast saying whether all-files storage access is now granted.
 */
package unnamed

import androidx.activity.result.ActivityResultCallback
import android.app.Activity
import android.os.Build
import android.os.Environment
import android.widget.Toast
import androidx.activity.result.ActivityResult
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.main.MainActivity

class MainActivityResultHandler(private val host: Any) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(p: ActivityResult) {
        // host must be a MainActivity, or a ClassCastException is thrown.
        val activity = host as MainActivity
        val result = p as ActivityResult
        // The grant is read from Environment, not from the result's data. Results other than
        // cancelled are ignored.
        if (result.resultCode == Activity.RESULT_CANCELED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                Toast.makeText(activity, activity.getString(R.string.txt_allowed_permission), Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity, activity.getString(R.string.txt_allow_permission_storage), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
