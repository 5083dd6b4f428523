package unnamed

import com.dorvetor.filemanager.model.AppInfo

/**
 * Z to A by app name, ignoring case.
 */
class AppNameComparator2 : Comparator<AppInfo> {
    override fun compare(o1: AppInfo, o2: AppInfo): Int {
        return compareValues(o2.appName?.lowercase(), o1.appName?.lowercase())
    }
}
