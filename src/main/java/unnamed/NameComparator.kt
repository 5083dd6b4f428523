/*
 * Sorts items by lowercase name in descending order, since b is compared to a. Null names sort
 * last.
 */
package unnamed

import com.dorvetor.filemanager.model.ApkDocItem
import java.util.Comparator
import java.util.Locale
import kotlin.comparisons.compareValues

class NameComparator : Comparator<ApkDocItem> {
    override fun compare(a: ApkDocItem, b: ApkDocItem) = compareValues(
        b.name?.lowercase(Locale.ROOT),
        a.name?.lowercase(Locale.ROOT)
    )
}
