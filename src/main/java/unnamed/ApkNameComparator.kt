/*
 * Orders items by name, ignoring case under the root locale; null names sort first.
 */
package unnamed

import com.dorvetor.filemanager.model.ApkDocItem
import java.util.Locale

class ApkNameComparator<T> : Comparator<T?> {
    override fun compare(o1: T?, o2: T?): Int =
        compareValues((o1 as ApkDocItem).name?.lowercase(Locale.ROOT), (o2 as ApkDocItem).name?.lowercase(Locale.ROOT))
}
