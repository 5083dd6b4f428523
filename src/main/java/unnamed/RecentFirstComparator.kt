package unnamed

import com.dorvetor.filemanager.model.ApkDocItem

/**
 * Most recently modified first; a null date sorts last.
 */
class RecentFirstComparator : Comparator<ApkDocItem> {
    override fun compare(o1: ApkDocItem, o2: ApkDocItem): Int {
        return compareValues(o2.dateModifier, o1.dateModifier)
    }
}
