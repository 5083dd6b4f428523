/*
 * o2 and o1 are swapped, giving descending size; a null size sorts last.
 */
package unnamed

import com.dorvetor.filemanager.model.AppInfo

/**
 * Largest app first.
 */
class AppSizeComparator2 : Comparator<AppInfo> {
    override fun compare(o1: AppInfo, o2: AppInfo): Int {
        return compareValues(o2.size, o1.size)
    }
}
