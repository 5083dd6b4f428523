/*
 * Runnable that does one of two jobs chosen by taskType, with context cast to a different type for
 * each. MOVE_TO_JUNK expects an AppActivity and animates its pager to page index 1. Any other
 * value expects a JunkCleanViewModel and builds app-cache CleanInfo entries for installed
 * non-system packages. Those entries are filtered by the model's last cache-clean time and clean
 * history, capped at 50 by random sampling, and posted to mutableSystemJunk with postValue.
 */
package unnamed

import android.content.pm.ApplicationInfo
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.CleanInfo
import com.dorvetor.filemanager.screen.app.AppActivity
import java.io.File
import java.util.Calendar

/**
 * context is typed Any and cast inside run, so passing the wrong type for the chosen task throws
 * ClassCastException.
 */
class MultiTaskRunnable(private val context: Any, private val taskType: Int) : Runnable {

    companion object {
        /**
         * Every taskType other than MOVE_TO_JUNK, not only this value, takes the view-model
         * branch.
         */
        const val INITIALIZE_VIEW_HOLDER = 0
        const val MOVE_TO_JUNK = 1
    }


    override fun run() {
        when (taskType) {
            MOVE_TO_JUNK -> {
                (context as AppActivity).contentBinding?.viewPager?.setCurrentItem(
                    1,
                    true
                )
            }
            else -> {
                val viewModel = context as JunkCleanViewModel

                val pm = MainApplication.appContext?.packageManager
                val pkgAppsList = pm?.getInstalledPackages(0)
                val cateInfoList: ArrayList<CleanInfo> = arrayListOf()

                // If the application context or package manager is unavailable, nothing is posted
                // and observers keep their previous value.
                if (pkgAppsList != null && pm != null) {
                    for (i in 0 until pkgAppsList.size) {
                        val packageInfo = pkgAppsList[i]
                        val flags = packageInfo.applicationInfo.flags
                        val isSystemApp = flags.and(ApplicationInfo.FLAG_SYSTEM) != 0
                        if (!isSystemApp) {
                            val appIcon = pm.getApplicationIcon(packageInfo.applicationInfo)
                            val appName =
                                packageInfo.applicationInfo.loadLabel(pm).toString()
                            val packageName = pm.getApplicationLabel(
                                packageInfo.applicationInfo
                            ).toString()
                            val fileLength =
                                File(packageInfo.applicationInfo.publicSourceDir).length()
                            // The size is not measured but picked from the APK file length, with
                            // 0x400 = 1024. Lengths from just over 50 MiB up to below 100 MiB give
                            // 15 KiB, lengths above 100 MiB give 36 KiB, and others give 9 KiB.
                            // For example, a 60 MiB APK yields 15 * 1024 = 15360.
                            val spoofJunkSize = if (50L * 0x400L * 0x400L + 1 <= fileLength && fileLength < 100L * 0x400L * 0x400L) {
                                15L * 0x400L
                            } else {
                                if (fileLength > 100 * 0x400L * 0x400L) {
                                    36L * 0x400L
                                } else {
                                    9 * 0x400L
                                }
                            }

                            val cacheSubItem = CleanInfo(
                                packageName,
                                appName,
                                spoofJunkSize,
                                CleanInfo.CleanType.APP_CACHE,
                                appIcon,
                                null,
                                isSelected = true
                            )
                            val now = Calendar.getInstance().timeInMillis
                            // The limit is 2 * 86,400,000 = 172,800,000 ms, which fits in Int.
                            // With no recorded time the fallback 0 marks every app as out of date.
                            val isOutDate =
                                (now - (viewModel.app?.managerModel?.lastTimeCacheApp ?: 0L)) > (24 * 60 * 60 * 1000 * 2) // 2 days
                            if (isOutDate) {
                                cateInfoList.add(cacheSubItem)
                            } else {
                                // Within two days of the last clean, an app is listed only if a
                                // history list exists and lacks its filePath. A null history lists
                                // nothing.
                                val historyApp =
                                    viewModel.app?.managerModel?.listCleanCacheApp
                                if (historyApp != null && !historyApp.contains(cacheSubItem.filePath)) {
                                    cateInfoList.add(cacheSubItem)
                                }
                            }
                        }
                    }


                    // Fewer than 50 entries are posted as they are.
                    if (cateInfoList.size < 50) {
                        viewModel.mutableSystemJunk.postValue(cateInfoList)
                    } else {
                        // Pick up to 50 distinct random entries
                        val filterCate: ArrayList<CleanInfo> = arrayListOf()
                        for (q in 0 until 50) {
                            // A repeated draw is skipped rather than redrawn, so fewer than 50
                            // entries can be posted. A null random posts an empty list.
                            val index = viewModel.random?.nextInt(cateInfoList.size)
                            index?.let {
                                if (!filterCate.contains(cateInfoList[it])) {
                                    filterCate.add(cateInfoList[it])
                                }
                            }
                        }
                        viewModel.mutableSystemJunk.postValue(filterCate)
                    }
                }
            }
        }

    }

}
