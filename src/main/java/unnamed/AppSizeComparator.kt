/*
 * Sorts AppInfo by size ascending through compareValues; equal sizes return 0.
 */
package unnamed

import com.dorvetor.filemanager.model.AppInfo

/**
 * Smallest app first.
 */
class AppSizeComparator : Comparator<AppInfo> {
    override fun compare(o1: AppInfo, o2: AppInfo): Int {
        return compareValues(o1.size, o2.size)
    }
}
