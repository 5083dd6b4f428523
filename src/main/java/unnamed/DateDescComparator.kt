/*
 * Swaps the arguments of the ascending date order, so the latest date comes first.
 */
package unnamed

import com.dorvetor.filemanager.model.FileInfo
import java.util.Comparator

class DateDescComparator : Comparator<FileInfo> {

    override fun compare(o1: FileInfo, o2: FileInfo): Int {
        return compareValues(o2.date, o1.date)
    }

}
