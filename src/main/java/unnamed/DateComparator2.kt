package unnamed

import com.dorvetor.filemanager.model.ApkDocItem

/**
 * Older files first; a null date sorts first (the reverse of DateComparator).
 */
class DateComparator2 : Comparator<ApkDocItem> {
    override fun compare(o1: ApkDocItem, o2: ApkDocItem): Int {
        return compareValues(o1.dateModifier, o2.dateModifier)
    }
}
