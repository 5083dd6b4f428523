package unnamed

import com.dorvetor.filemanager.model.ApkDocItem
import java.util.Locale

class NameComparator2<T> : Comparator<ApkDocItem> {

    /**
     * Arguments are swapped to sort Z to A, ignoring case; null names sort last.
     */
    override fun compare(lhs: ApkDocItem, rhs: ApkDocItem): Int {
        // need to be sorted in a descending order
        return compareValues(rhs.name?.lowercase(Locale.ROOT), lhs.name?.lowercase(Locale.ROOT))
    }
}
