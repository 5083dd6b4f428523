package unnamed

import android.util.Log
import androidx.activity.result.ActivityResult
import com.blankj.utilcode.util.AppUtils
import com.dorvetor.filemanager.model.AppInfo
import com.dorvetor.filemanager.screen.app.AppActivity

/**
 * The owner's type depends on the role: onResult needs an AppListFragment and invoke needs a
 * StateHolder, and any other owner throws ClassCastException.
 */
class LaunchDeleteResultHandler(private val owner: Any) : ActivityResultHelper.ActivityResultCallback, ListenerAction {
    override fun onResult(result: Any) {
        val fragment = owner as AppListFragment
        val activityResult = result as ActivityResult

        Log.e("ductm0510", "launchDeleteActivity: ${fragment.appList.size} - ${activityResult.resultCode}")
        val listDelete = arrayListOf<AppInfo>()
        // The result code is only logged, so after any result each app is checked again and every
        // uninstalled one is dropped.
        fragment.appList.forEach { app ->
            if (!AppUtils.isAppInstalled(app.appPackage)) {
                Log.e("ductm0510", "isAppInstalled: false")
                fragment.appAdapter?.removeAppByPackage(app.appPackage)
                (fragment.activity as? AppActivity)?.removeAppByPackage(app.appPackage)
                listDelete.add(app)

                (fragment.activity as? AppActivity)?.switchMode(BaseEditFragment.EditMode.NORMAL)
                fragment.appAdapter?.isSelectionMode = false
                fragment.isChooseMode = false
            }
        }
        // Removal waits for a second pass so appList does not change while forEach walks it.
        listDelete.forEach { appDelete ->
            val index = fragment.appList.indexOfLast { app ->
                appDelete.appPackage == app.appPackage
            }.takeIf { it >= 0 } ?: return@forEach
            fragment.appList.removeAt(index)
        }
    }

    override fun invoke(listener: Any) {
        val holder = owner as StateHolder
        (listener as StateSource.Listener).onStateChanged(holder.state)
    }
}
