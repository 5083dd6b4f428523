package unnamed

import com.dorvetor.filemanager.screen.app.AppActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * Back from an app's details or uninstall screen: the app list is loaded again, so removed apps
 * drop out of it.
 */
class LauncherResultCallback(private val fragment: AppListFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        (fragment.activity as? AppActivity)?.appViewModel?.let { it.appExecutor.submit(AppLoader(it, 0)) }
    }
}
