package unnamed

import com.dorvetor.filemanager.model.ApkDocItem

/**
 * Base order by name, ignoring case, before the sort-mode comparator runs.
 */
class BaseOrderComparator : Comparator<ApkDocItem> {
    override fun compare(o1: ApkDocItem, o2: ApkDocItem): Int {
        return compareValues(o1.name?.lowercase(), o2.name?.lowercase())
    }
}
