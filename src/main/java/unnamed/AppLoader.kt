package unnamed

import android.content.pm.ApplicationInfo
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.AppInfo
import com.dorvetor.filemanager.screen.media.audio.view.AudioInFolderActivity
import java.io.File

/**
 * [kind] 0: loads the installed apps that are not system apps into the [AppViewModel] [target].
 * Any other kind: the [AudioInFolderActivity] [target] leaves selection and reloads its folder
 * after a delete.
 */
class AppLoader(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        if (kind != 0) {
            val activity = target as AudioInFolderActivity
            activity.clearActionMode()
            activity.folderAudio?.let { activity.folderViewModel.loadFolder(it.parentId) }
            return
        }
        val viewModel = target as AppViewModel
        val pm = (MainApplication.instance ?: return).packageManager
        val apps = ArrayList<AppInfo>()
        for (info in pm.getInstalledPackages(0)) {
            val appInfo = info.applicationInfo ?: continue
            if (appInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) continue
            apps.add(
                AppInfo(
                    appInfo.loadLabel(pm).toString(), info.packageName, appInfo.loadIcon(pm), appInfo.sourceDir,
                    File(appInfo.sourceDir).length(), info.firstInstallTime, info.versionName
                )
            )
        }
        viewModel._appList.postValue(apps)
    }
}
