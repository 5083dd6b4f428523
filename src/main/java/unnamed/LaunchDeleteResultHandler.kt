/*
 * Handles the return from a launched activity by dropping every app in the fragment's appList that
 * is no longer installed. Each such app is also removed from the adapter and from the host
 * AppActivity, and the screen leaves selection mode. The work is done in two passes. The first
 * pass collects uninstalled apps while iterating, and the second removes them from appList
 * afterwards, so the list is never modified during its own forEach.
 */
package unnamed

import androidx.activity.result.ActivityResultCallback
import android.util.Log
import androidx.activity.result.ActivityResult
import com.blankj.utilcode.util.AppUtils
import com.dorvetor.filemanager.model.AppInfo
import com.dorvetor.filemanager.screen.app.AppActivity

/**
 * The owner must be an AppListFragment, or onActivityResult throws ClassCastException.
 */
class LaunchDeleteResultHandler(private val owner: Any) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val fragment = owner as AppListFragment
        val activityResult = result as ActivityResult

        Log.e("ductm0510", "launchDeleteActivity: ${fragment.appList.size} - ${activityResult.resultCode}")
        val listDelete = arrayListOf<AppInfo>()
        fragment.appList.forEach { app ->
            if (!AppUtils.isAppInstalled(app.appPackage)) {
                Log.e("ductm0510", "isAppInstalled: false")
                fragment.appAdapter?.removeAppByPackage(app.appPackage)
                (fragment.activity as? AppActivity)?.removeAppByPackage(app.appPackage)
                listDelete.add(app)

                (fragment.activity as? AppActivity)?.switchMode(BaseEditFragment.EditMode.NORMAL)
                fragment.appAdapter?.isSelectionMode = false
                fragment.setChooseMode(false)
            }
        }
        listDelete.forEach { appDelete ->
            val index = fragment.appList.indexOfLast { app ->
                appDelete.appPackage == app.appPackage
            }.takeIf { it >= 0 } ?: return@forEach
            fragment.appList.removeAt(index)
        }
    }
}
