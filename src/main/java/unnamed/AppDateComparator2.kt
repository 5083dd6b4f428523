/*
 * Swaps the arguments of AppDateComparator, so the newest comes first and a null comes last.
 */
package unnamed

import com.dorvetor.filemanager.model.AppInfo

/**
 * Latest installed first.
 */
class AppDateComparator2 : Comparator<AppInfo> {
    override fun compare(o1: AppInfo, o2: AppInfo): Int {
        return compareValues(o2.dateInstall, o1.dateInstall)
    }
}
