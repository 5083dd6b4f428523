package unnamed

import com.dorvetor.filemanager.model.ApkDocItem

/**
 * A to Z by name, ignoring case; null names sort first.
 */
class NameOrderComparator : Comparator<ApkDocItem> {
    override fun compare(o1: ApkDocItem, o2: ApkDocItem): Int {
        return compareValues(o1.name?.lowercase(), o2.name?.lowercase())
    }
}
