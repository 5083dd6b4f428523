/*
 * Opens a StorageActivity on the parent folder of outputPath, titled with the storage string, when
 * the fragment's host is a MainActivity. Otherwise it does nothing.
 */
package unnamed

import android.os.Bundle
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.screen.storage.StorageActivity

class OpenStorageAction5(
    private val fragment: SearchFragment,
    private val outputPath: String
) : () -> Unit {

    override fun invoke() {
        // A null host or a host that is not a MainActivity gives null here, and the launch is
        // skipped.
        val activity = fragment.activity as? MainActivity
        if (activity != null) {
            val storageActivity = StorageActivity()
            val bundle = Bundle()
            // Opens at the parent of outputPath; the result comes back through activityLauncher5.
            bundle.putString("key_storage_folder", PathUtils.getParentPath(outputPath))
            bundle.putString("key_name_storage_screen", fragment.getString(R.string.storage))
            ActivityLauncher.launchActivity(activity, storageActivity, bundle, fragment.activityLauncher5)
        }
    }
}
