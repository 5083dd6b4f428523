/*
 * Orders AppInfo items by app name, ignoring case; null names sort first, and elements that are
 * not AppInfo throw on the cast.
 */
package unnamed

import com.dorvetor.filemanager.model.AppInfo

class AppNameComparator<T> : Comparator<T> {
    override fun compare(t1: T, t2: T): Int {
        return compareValues(
            (t1 as AppInfo).appName?.lowercase(),
            (t2 as AppInfo).appName?.lowercase()
        )
    }
}
