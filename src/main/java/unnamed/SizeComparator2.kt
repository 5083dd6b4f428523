package unnamed

import com.dorvetor.filemanager.model.ApkDocItem

/**
 * Larger files first; a null length sorts last.
 */
class SizeComparator2 : Comparator<ApkDocItem> {
    override fun compare(o1: ApkDocItem, o2: ApkDocItem): Int {
        return compareValues(o2.length, o1.length)
    }
}
