/*
 * Sorts AppInfo by dateInstall ascending; compareValues orders a null before any value.
 */
package unnamed

import com.dorvetor.filemanager.model.AppInfo

/**
 * Earliest installed first.
 */
class AppDateComparator : Comparator<AppInfo> {
    override fun compare(o1: AppInfo, o2: AppInfo): Int {
        return compareValues(o1.dateInstall, o2.dateInstall)
    }
}
