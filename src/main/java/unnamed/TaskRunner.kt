/*
 * Runs on whatever thread executes it. It reads every installed package, skips system apps, and
 * posts the resulting AppInfo list to appInfoData. postValue lets the list be sent from a
 * background thread.
 */
package unnamed

import android.content.pm.ApplicationInfo
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.AppInfo
import java.io.File

/**
 * Loads the installed apps that are not system apps into the view model's app list.
 */
class TaskRunner(private val viewModel: MediaListViewModel2) : Runnable {
    override fun run() {
        // If the application instance is missing, nothing is posted and the list keeps its last
        // value.
        val pm = MainApplication.instance?.applicationContext?.packageManager ?: return
        val apps = ArrayList<AppInfo>()
        for (info in pm.getInstalledPackages(0)) {
            // Packages that have no application info are skipped.
            val app = info.applicationInfo ?: continue
            if (app.flags and ApplicationInfo.FLAG_SYSTEM != 0) continue
            apps.add(
                AppInfo(
                    app.loadLabel(pm).toString(),
                    info.packageName,
                    app.loadIcon(pm),
                    app.publicSourceDir,
                    File(app.publicSourceDir ?: "").length(),
                    info.firstInstallTime,
                    info.versionName
                )
            )
        }
        viewModel.appInfoData.postValue(apps)
    }
}
