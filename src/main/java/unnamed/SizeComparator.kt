package unnamed

import com.dorvetor.filemanager.model.ApkDocItem

/**
 * Smaller files first; a null length sorts first.
 */
class SizeComparator : Comparator<ApkDocItem> {
    override fun compare(o1: ApkDocItem, o2: ApkDocItem): Int {
        return compareValues(o1.length, o2.length)
    }
}
