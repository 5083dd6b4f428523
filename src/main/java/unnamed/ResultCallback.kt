/*
 * Handles an activity result according to kind, casting target to match and casting the result to
 * ActivityResult. Kind 1 serves PhotoAlbumFragment: on RESULT_OK it collapses the search view and
 * refreshes the image data. Any other kind serves PermissionActivity and acts only on
 * RESULT_CANCELED, when it checks storage access. With access granted, it shows a toast, starts
 * MainActivity and finishes; without it, it shows a toast asking for access.
 */
package unnamed

import android.app.Activity
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.screen.splash.PermissionActivity
import com.dorvetor.filemanager.utils.UtilsApps

class ResultCallback(private val target: Any, private val kind: Int) : ActivityResultCallback<Any?>
{
    override fun onActivityResult(result: Any?) {
        when (kind) {
            1 -> {
                val f = target as PhotoAlbumFragment
                val activityResult = result as ActivityResult

                if (activityResult.resultCode == Activity.RESULT_OK) {
                    f.mImageActivity.searchItem?.collapseActionView()
                    f.mImageActivity.viewModel.refreshData()
                }
            }
            else -> {
                val f = target as PermissionActivity
                val activityResult = result as ActivityResult

                Log.e("devtag0408", "onRequestPermissionsResult launch - ${activityResult.resultCode}")

                // Any other result code is only logged.
                if (activityResult.resultCode == Activity.RESULT_CANCELED) {
                    // R is API 30; Environment.isExternalStorageManager only exists from that
                    // level, hence this check before calling it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (Environment.isExternalStorageManager()) {
                            Toast.makeText(f, f.getString(R.string.txt_allowed_permission), Toast.LENGTH_SHORT).show()
                            ActivityLauncher.launchActivity(f, MainActivity())
                            // Finishing after the launch removes the permission screen from the
                            // back stack.
                            f.finish()
                        } else {
                            Toast.makeText(f, f.getString(R.string.txt_allow_permission_storage), Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        if (UtilsApps.checkPermission(f)) {
                            Toast.makeText(f, f.getString(R.string.txt_allowed_permission), Toast.LENGTH_SHORT).show()

                            ActivityLauncher.launchActivity(f, MainActivity())
                            f.finish()
                        } else {
                            Toast.makeText(f, f.getString(R.string.txt_allow_permission_storage), Toast.LENGTH_SHORT).show()
                            // Only the branch below API 30 shows the in-screen permission dialog
                            // when access is still missing.
                            f.contentBinding?.permissionDialog?.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }
}
